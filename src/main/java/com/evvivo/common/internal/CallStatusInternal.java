/*
 * Success is encoded as a null error, so isSuccess only checks that field.
 */
package com.evvivo.common.internal;

import com.evvivo.common.CallStatus;
import com.evvivo.common.EvvivoError;

/**
 * A call's outcome: success, or failure with its error.
 */
public final class CallStatusInternal implements CallStatus {
    public final EvvivoError error;

    private CallStatusInternal(EvvivoError error) {
        this.error = error;
    }

    public static CallStatus success() {
        return new CallStatusInternal(null);
    }

    /**
     * Passing null here yields a status that reports success.
     */
    public static CallStatus error(EvvivoError error) {
        return new CallStatusInternal(error);
    }

    @Override
    public boolean isSuccess() {
        return error == null;
    }

    @Override
    public EvvivoError getError() {
        return error;
    }
}
