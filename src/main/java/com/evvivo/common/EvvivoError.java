/*
 * Two text accessors only; the interface holds no state and declares no error codes.
 */
package com.evvivo.common;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * An error the SDK reports to a callback: a short message and a longer description.
 */
@PublicApi
public interface EvvivoError {
    @PublicApi
    String getMessage();

    @PublicApi
    String getDescription();
}
