/*
 * Two accessors identify the client and the target collection, and isInitialized reports
 * readiness. recognize makes one request, while continuous recognition runs between a start and a
 * stop call. Changing the interval means stopping first, since a second start throws. The interval
 * is a double in milliseconds, while the interruption listener's suggestion is an int.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Sends camera frames to the cloud recognition server, once or every interval, and reports each
 * answer to a listener.
 */
@PublicApi
public interface CloudRecognitionService {
    @PublicApi
    String getClientToken();

    @PublicApi
    String getTargetCollectionId();

    @PublicApi
    boolean isInitialized();

    @PublicApi
    void recognize(CloudRecognitionServiceListener recognitionServiceListener);

    /**
     * @param interval milliseconds between two recognitions
     * @throws IllegalStateException when continuous recognition is already running
     */
    @PublicApi
    void startContinuousRecognition(double interval, ContinuousCloudRecognitionServiceInterruptionListener interruptionListener, CloudRecognitionServiceListener recognitionServiceListener);

    /**
     * @throws IllegalStateException when continuous recognition is not running
     */
    @PublicApi
    void stopContinuousRecognition();
}
