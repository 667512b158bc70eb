package com.evvivo.common.logging;

import android.util.Log;

/**
 * The Logger class provides means to log output if logging has been enabled.
 */
public class Logger {

	/**
	 * Flag to indicate if the Logger is enabled.
	 */
	public static boolean enabled;

	/**
	 * Logs verbose output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void verbose(final String tag, final String message) {
		// enabled is not initialised, so it is false until setEnabled(true) and every method here
		// does nothing until then.
		if (enabled) {
			Log.v(tag, message);
		}
	}

	/**
	 * Logs verbose output.
	 *
	 * @param tag log tag
	 * @param message log message
	 * @param exception the thrown exception
	 */
	public static void verbose(final String tag, final String message, final Throwable exception) {
		if (enabled) {
			Log.v(tag, message, exception);
		}
	}

	/**
	 * Logs a warning with an empty message.
	 *
	 * @param tag log tag
	 * @param exception the thrown exception
	 */
	public static void warn(final String tag, final Throwable exception) {
		// Differs from warning(tag, message, exception) only in having no message.
		if (enabled) {
			// The message is an empty string, so the throwable's stack trace is the only content
			// of this entry.
			Log.w(tag, "", exception);
		}
	}

	/**
	 * enables or disables logging
	 *
	 * @param areEnabled enable or disable logging
	 */
	public static void setEnabled(final boolean areEnabled) {
		// One switch covers every tag and level, so debug and error output are turned on and off
		// together.
		enabled = areEnabled;
	}

	/**
	 * Logs debug output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void debug(final String tag, final String message) {
		if (enabled) {
			Log.d(tag, message);
		}
	}

	/**
	 * Logs debug output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void debug(final String tag, final String message, final Throwable exception) {
		if (enabled) {
			Log.d(tag, message, exception);
		}
	}

	/**
	 * Logs info output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void info(final String tag, final String message) {
		if (enabled) {
			Log.i(tag, message);
		}
	}

	/**
	 * Logs info output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void info(final String tag, final String message, final Throwable exception) {
		if (enabled) {
			Log.i(tag, message, exception);
		}
	}

	/**
	 * Logs warning output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void warning(final String tag, final String message) {
		if (enabled) {
			Log.w(tag, message);
		}
	}

	/**
	 * Logs warning output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void warning(final String tag, final String message, final Throwable exception) {
		if (enabled) {
			Log.w(tag, message, exception);
		}
	}

	/**
	 * Logs error output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void error(final String tag, final String message) {
		if (enabled) {
			Log.e(tag, message);
		}
	}

	/**
	 * Logs error output.
	 *
	 * @param tag log tag
	 * @param message log message
	 */
	public static void error(final String tag, final String message, final Throwable exception) {
		if (enabled) {
			Log.e(tag, message, exception);
		}
	}
}
