package password.recovery.reset;

/**
 * Empty interface. Callbacks and models refer to the presenter through this type.
 */
public interface ResetPasswordPresenterContract {
}
