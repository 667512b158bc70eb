/*
 * Empty interface. Callbacks and models hold the presenter through this type.
 */
package password.recovery.newpassword;

public interface NewPasswordPresenterContract {
}
