/*
 * Marker type for sign-in presenters; it declares no methods.
 */
package app.signin;

public interface SignInPresenter {}
