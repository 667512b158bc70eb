package app.cache.error;

/**
 * Thrown by SocialLoginRequest when the server reports isRegistered as false.
 */
public final class UnregisteredUserException extends Exception {

    public UnregisteredUserException(String message) {
        super(message);
    }
}
