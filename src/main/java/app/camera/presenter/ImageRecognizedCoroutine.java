/*
 * Hand-written coroutine body. Invoking it with any scope calls onImageRecognized on the stored
 * listener with the stored text and returns Unit without suspending. The listener then moves the
 * work to the main thread itself.
 */
package app.camera.presenter;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Coroutine block that hands a recognized target name to the presenter's result listener.
 */
public final class ImageRecognizedCoroutine implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    public final CameraScreenPresenterImpl.EvvivoResultListener listener;
    public final String recognizedText;

    public ImageRecognizedCoroutine(CameraScreenPresenterImpl.EvvivoResultListener listener, String recognizedText, Continuation<? super ImageRecognizedCoroutine> completion) {
        this.listener = listener;
        this.recognizedText = recognizedText;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> continuation) {
        // This call only launches work on the main dispatcher, so it returns at once.
        listener.onImageRecognized(recognizedText);
        return Unit.INSTANCE;
    }
}
