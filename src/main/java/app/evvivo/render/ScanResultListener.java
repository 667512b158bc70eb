package app.evvivo.render;

/**
 * Listeners passed to CloudScanRenderer are cast to EvvivoResultListener.
 */
public interface ScanResultListener {
    /**
     * A target was recognized; the text is its name.
     */
    void onImageRecognized(String recognizedText);

    void onError(String message);

    /**
     * Recognition has stopped without a result.
     */
    void stopContinuousRecognition();
}
