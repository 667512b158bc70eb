/*
 * Wraps a native cloud recognizer behind the CloudRecognitionService interface. Each recognition
 * call forwards the stored native pointer and the caller's listeners to a native method. The
 * client token and target collection id are only held and returned on the Java side. A boolean
 * flag tracks whether continuous recognition is running, so start and stop must alternate: a
 * second start, or a stop without a start, throws before reaching native code.
 */
package com.evvivo.tracker.internal;

import com.evvivo.tracker.CloudRecognitionService;
import com.evvivo.tracker.CloudRecognitionServiceListener;
import com.evvivo.tracker.ContinuousCloudRecognitionServiceInterruptionListener;

public class CloudRecognitionServiceInternal implements CloudRecognitionService {

    public final String clientToken;
    public final String targetCollectionId;
    /**
     * Address of the native recognizer, passed as the first argument to every native method; it is
     * fixed at construction and never checked here.
     */
    public final long nativePointer;
    /**
     * Set by startContinuousRecognition and cleared by stopContinuousRecognition; it reflects only
     * calls made through this object.
     */
    public boolean continuousRunning;

    public CloudRecognitionServiceInternal(String clientToken, String targetCollectionId, long nativePointer) {
        this.clientToken = clientToken;
        this.targetCollectionId = targetCollectionId;
        this.nativePointer = nativePointer;
    }

    private native boolean nativeIsInitialized(long cloudRecognizer);

    private native void nativeRecognize(long cloudRecognizer, CloudRecognitionServiceListener recognitionServiceListener);

    private native void nativeStartContinuousRecognition(long cloudRecognizer, double interval, ContinuousCloudRecognitionServiceInterruptionListener continuousRecognitionServiceInterruptionListener, CloudRecognitionServiceListener recognitionServiceListener);

    private native void nativeStopContinuousRecognition(long cloudRecognizer);

    public long getNativePointer() {
        return nativePointer;
    }

    @Override
    public String getClientToken() {
        return clientToken;
    }

    @Override
    public String getTargetCollectionId() {
        return targetCollectionId;
    }

    @Override
    public boolean isInitialized() {
        return nativeIsInitialized(nativePointer);
    }

    @Override
    public void recognize(CloudRecognitionServiceListener recognitionServiceListener) {
        nativeRecognize(nativePointer, recognitionServiceListener);
    }

    @Override
    public void startContinuousRecognition(double interval, ContinuousCloudRecognitionServiceInterruptionListener continuousRecognitionServiceInterruptionListener, CloudRecognitionServiceListener recognitionServiceListener) {
        if (continuousRunning) {
            throw new IllegalStateException("Can not start continuous recognition when it is already running");
        }
        // The flag is set before the native call, so the guard above rejects any later start until
        // stop runs.
        continuousRunning = true;
        nativeStartContinuousRecognition(nativePointer, interval, continuousRecognitionServiceInterruptionListener, recognitionServiceListener);
    }

    @Override
    public void stopContinuousRecognition() {
        if (!continuousRunning) {
            throw new IllegalStateException("Continuous recognition is already stopped.");
        }
        continuousRunning = false;
        nativeStopContinuousRecognition(nativePointer);
    }
}
