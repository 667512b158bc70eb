/*
 * Implemented by SignUpFragment, which maps progress to its activity's overlay and errors to short
 * toasts.
 */
package app.signup;

/**
 * A screen that signs in through Google or Facebook: the login callbacks turn its progress off and
 * show their errors on it. SignUpFragment and SignInFragment are such screens.
 */
public interface LoginLoadingView {

    void showProgress(boolean isShow);

    void showError(String errorMessage);
}
