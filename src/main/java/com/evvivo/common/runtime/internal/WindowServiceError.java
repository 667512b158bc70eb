package com.evvivo.common.runtime.internal;

public enum WindowServiceError
{
	UnableToGetWindowServiceFromContext;

	public static final String PACKAGE_NAME = "com.evvivo.runtime.android";

	/**
	 * @return The error code of this error, which is its ordinal offset by 1000.
	 */
	public int getErrorCode() {
		// Codes start at 1000, so UnableToGetWindowServiceFromContext yields 1000.
		return ordinal() + 1000;
	}
}
