/*
 * Stores the value and the error side by side and treats a null error as success. A failed result
 * always has a null value, while a successful one holds null if success was given null.
 */
package com.evvivo.common.internal;

import com.evvivo.common.CallValue;
import com.evvivo.common.EvvivoError;

/**
 * A call's outcome with its value: success with the value, or failure with its error.
 */
public final class CallValueInternal<T> implements CallValue<T> {
    public final T value;
    public final EvvivoError error;

    private CallValueInternal(T value, EvvivoError error) {
        this.value = value;
        this.error = error;
    }

    public static <T> CallValue<T> success(T value) {
        return new CallValueInternal<>(value, null);
    }

    /**
     * error(null) produces a success with a null value, because only the error field decides
     * isSuccess.
     */
    public static <T> CallValue<T> error(EvvivoError error) {
        return new CallValueInternal<>(null, error);
    }

    @Override
    public boolean isSuccess() {
        return error == null;
    }

    @Override
    public EvvivoError getError() {
        return error;
    }

    @Override
    public T getValue() {
        return value;
    }
}
