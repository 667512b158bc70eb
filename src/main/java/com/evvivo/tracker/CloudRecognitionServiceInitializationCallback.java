/*
 * Two outcomes: onInitialized carries nothing, and onError carries an EvvivoError whose getMessage
 * and getDescription explain the cause.
 */
package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotation.api.PublicApi;

/**
 * Told when a cloud recognition service is ready for use, or why it could not be set up.
 */
@PublicApi
public interface CloudRecognitionServiceInitializationCallback {
    @PublicApi
    void onInitialized();

    @PublicApi
    void onError(EvvivoError error);
}
