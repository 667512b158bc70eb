/*
 * Hand-written coroutine body. Invoking it calls stopContinuousRecognition on the stored listener
 * and returns Unit without suspending, and the listener then hides the spinner on the main
 * dispatcher.
 */
package app.camera.presenter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block that tells the presenter's result listener that recognition has stopped.
 */
public final class StopRecognitionCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final CameraScreenPresenterImpl.EvvivoResultListener listener;

    public StopRecognitionCoroutine(CameraScreenPresenterImpl.EvvivoResultListener listener, Continuation<? super StopRecognitionCoroutine> completion) {
        this.listener = listener;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // The call returns at once, because the listener only launches the main-thread update.
        listener.stopContinuousRecognition();
        return Unit.INSTANCE;
    }
}
