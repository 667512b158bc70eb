/*
 * The callback that load takes: onFinish carries nothing, and onError carries an EvvivoError whose
 * message says what failed.
 */
package com.evvivo.tracker;

import com.evvivo.common.EvvivoError;
import com.evvivo.common.annotation.api.PublicApi;

/**
 * Told when a target collection resource has loaded or failed to load.
 */
@PublicApi
public interface TargetCollectionResourceLoadingCallback {
    @PublicApi
    void onFinish();

    @PublicApi
    void onError(EvvivoError error);
}
