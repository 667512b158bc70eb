/*
 * The suggestion arrives as an int, while startContinuousRecognition takes its interval as a
 * double.
 */
package com.evvivo.tracker;

import com.evvivo.common.annotation.api.PublicApi;

/**
 * Told when continuous recognition has to slow down; the argument is the interval now suggested.
 */
@PublicApi
public interface ContinuousCloudRecognitionServiceInterruptionListener {
    @PublicApi
    void onInterruption(int suggestedInterval);
}
