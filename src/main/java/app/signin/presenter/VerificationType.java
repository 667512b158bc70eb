/*
 * Constant names are stored as fragment arguments and matched through name().
 */
package app.signin.presenter;

public enum VerificationType {
    TYPE_REGISTRATION,
    TYPE_FORGOT_PASSWORD;
}
