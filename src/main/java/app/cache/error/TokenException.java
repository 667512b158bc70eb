package app.cache.error;

/**
 * Exception thrown when the user's session tokens are missing or expired
 */
public final class TokenException extends Exception {
    public TokenException(String str) {
        super(str);
    }

    /**
     * Bit 0 of i drops the message, so (null, 1) gives a null message.
     */
    public TokenException(String str, int i) {
        super((i & 1) != 0 ? null : str);
    }
}
