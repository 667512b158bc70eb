/*
 * Adds getValue to CallStatus; check isSuccess before trusting the value.
 */
package com.evvivo.common;

import com.evvivo.common.annotations.api.PublicApi;

/**
 * A call's status together with the value it produced on success.
 */
@PublicApi
public interface CallValue<T> extends CallStatus {
    @PublicApi
    T getValue();
}
