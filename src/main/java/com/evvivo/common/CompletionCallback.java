/*
 * One method with no arguments and no result, so it reports no failure.
 */
package com.evvivo.common;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * Told when an asynchronous SDK operation has finished.
 */
@PublicApi
public interface CompletionCallback {
    @PublicApi
    void onCompletion();
}
