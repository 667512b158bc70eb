/*
 * Read isSuccess first; getError describes a failure through an EvvivoError's message and
 * description.
 */
package com.evvivo.common;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * The outcome of a call into the SDK: success, or the error that made it fail.
 */
@PublicApi
public interface CallStatus {
    @PublicApi
    boolean isSuccess();

    @PublicApi
    EvvivoError getError();
}
