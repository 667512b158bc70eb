/*
 * Marker type for sign-in views; it declares no methods.
 */
package app.signin;

public interface SignInView {}
