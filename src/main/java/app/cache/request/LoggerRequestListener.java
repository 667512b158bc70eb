/*
 * RequestListener whose callbacks each assemble a text made of the class tag and a description of
 * the event, including the exception or the result where one is given.
 */
package app.cache.request;

import kotlin.jvm.internal.Intrinsics;

/**
 * Generic listener for logging purpose only
 */
public final class LoggerRequestListener<T extends BaseResponse> extends RequestListener<T> {
    /**
     * Simple class name, used as the prefix of every message.
     */
    public static final String tag = LoggerRequestListener.class.getSimpleName();

    @Override
    public void onError(Exception e) {
        // Rejects a null exception before building the text; onSuccess does the same for its
        // result.
        Intrinsics.checkNotNullParameter(e, "error");
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(". Request error: ");
        sb.append(e);

    }

    @Override
    public void onSessionExpired() {
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(". Login session expired");

    }

    @Override
    public void onNoInternet() {
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(". Internet connection is down");

    }

    @Override
    public void onSuccess(T result) {
        Intrinsics.checkNotNullParameter(result, "result");
        StringBuilder sb = new StringBuilder();
        sb.append(tag);
        sb.append(". Request success: ");
        sb.append(result);

    }
}
