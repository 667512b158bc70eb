// Stand-in for the evvivo native engine (see EvvivoEngine): cloud recognition. Every interval it takes
// what the camera sees to the cloud and reports the answer on its own thread, as the engine does.
package com.brivorix.device.evvivo;

import com.evvivo.common.internal.EvvivoErrorInternal;
import com.evvivo.tracker.CloudRecognitionServiceListener;
import com.evvivo.tracker.ContinuousCloudRecognitionServiceInterruptionListener;
import com.evvivo.tracker.internal.CloudRecognitionServiceInternal;
import com.evvivo.tracker.internal.CloudRecognitionServiceResponseInternal;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(CloudRecognitionServiceInternal.class)
public class ShadowCloudRecognitionServiceInternal {
    private static final ScheduledExecutorService cloud = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "evvivo-cloud-recognition");
        t.setDaemon(true);
        return t;
    });

    private ScheduledFuture<?> continuous;

    @Implementation
    protected boolean nativeIsInitialized(long cloudRecognizer) {
        return true;
    }

    @Implementation
    protected void nativeRecognize(long cloudRecognizer, final CloudRecognitionServiceListener listener) {
        cloud.execute(() -> answer(listener));
    }

    @Implementation
    protected synchronized void nativeStartContinuousRecognition(long cloudRecognizer, double interval,
            ContinuousCloudRecognitionServiceInterruptionListener interruptionListener,
            final CloudRecognitionServiceListener listener) {
        long period = Math.max(1L, (long) interval);
        continuous = cloud.scheduleAtFixedRate(() -> answer(listener), period, period, TimeUnit.MILLISECONDS);
    }

    @Implementation
    protected synchronized void nativeStopContinuousRecognition(long cloudRecognizer) {
        if (continuous != null) {
            continuous.cancel(false);
            continuous = null;
        }
    }

    /** One frame to the cloud and its answer to the listener; the response is valid only during the call. */
    private static void answer(CloudRecognitionServiceListener listener) {
        final String error = EvvivoEngine.cloudError();
        if (error != null) {
            listener.onError(new EvvivoErrorInternal(0, "cloud recognition", error));
            return;
        }
        long pointer = EvvivoEngine.handles.getAndIncrement();
        String name = EvvivoEngine.recognize();
        if (name != null) EvvivoEngine.answers.put(pointer, name);
        CloudRecognitionServiceResponseInternal response = new CloudRecognitionServiceResponseInternal(pointer);
        try {
            listener.onResponse(response);
        } finally {
            response.isNativeValid = false;
            EvvivoEngine.answers.remove(pointer);
        }
    }
}
