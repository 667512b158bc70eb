/*
 * The same append, log and return helper as ResourceStrings.logError.
 */
package logging;

import android.util.Log;

/**
 * Logging helper for request errors.
 */
public final class LogUtils {
    private LogUtils() {}

    /** Appends tag, message and error to builder, logs the line as an error and returns it. */
    public static String log(StringBuilder builder, String tag, String message, Object error) {
        // The caller's builder keeps what is appended here, and null arguments print as "null".
        String line = builder.append(tag).append(message).append(error).toString();
        Log.e(String.valueOf(tag), line);
        return line;
    }
}
