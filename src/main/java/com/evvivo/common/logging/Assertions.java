package com.evvivo.common.logging;

/**
 * The Utility Assertions class provides means to use assertions.
 */
public final class Assertions {
    
    /**
     * {@link AssertionException} will be thrown if assertions are enabled and an assertion fails.
     */
	public static class AssertionException extends AssertionError {
		public static final long serialVersionUID = -2060234091280522349L;

		private AssertionException() {
            super();
        }

        private AssertionException(final String detailMessage) {
            super(detailMessage);
        }

    }

	/**
	 * Flag to indicate if assertions are enabled.
	 */
    public static boolean enabled = false;

    /**
     * Assertion if an object is null.
     *
     * @param object object to test
     */
    public static void assertNotNull(final Object object) {
        // Assertions are off by default, so a null passes silently until setEnabled(true) is
        // called.
        if (enabled && object == null) {
            throw new AssertionException();
        }
    }

    /**
     * Fails with the given message if assertions are enabled.
     *
     * @param message error message
     */
    public static void fail(final String message) {
        // When assertions are disabled this returns normally, so code after a fail() call still
        // runs.
        if(enabled) {
         throw new AssertionException(message);
        }
    }

    /**
     * enabling or disable assertions
     *
     * @param areEnabled enable or disable assertions
     */
    public static void setEnabled(final boolean areEnabled) {
        enabled = areEnabled;
    }
}
