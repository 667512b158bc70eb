package com.evvivo.common;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Has a single abstract method, so callers can pass a lambda.
 */
@PublicApi
public interface ErrorCallback {
    /**
     * Called with the {@link EvvivoError} that occurred.
     *
     * @param evvivoError The {@link EvvivoError} instance.
     */
    @PublicApi
    void onError(EvvivoError evvivoError);
}
