/*
 * Two static helpers. Neither keeps state, but logError writes into the caller's builder.
 */
package common.util;

import android.content.Context;
import android.util.Log;

/**
 * String helpers for the request callbacks: a resource string from a context, and the error line
 * they log.
 */
public final class ResourceStrings {
    private ResourceStrings() {}

    /**
     * The string resource resId. contextLabel and valueLabel only name the expressions in the
     * source and are not used.
     */
    public static String getString(Context context, String contextLabel, int resId, String valueLabel) {
        return context.getString(resId);
    }

    /** Appends tag, message and error to builder, logs the line as an error and returns it. */
    public static String logError(StringBuilder builder, String tag, String message, Object error) {
        // The builder is appended to, not cleared, so a reused builder gives a line that holds
        // earlier text. A null tag is logged under "null".
        String line = builder.append(tag).append(message).append(error).toString();
        Log.e(String.valueOf(tag), line);
        return line;
    }
}
