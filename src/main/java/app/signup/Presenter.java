package app.signup;

/**
 * Marker type for the sign-up presenters. The login callbacks and SignUpModel keep it only through
 * a weak reference and cast it back to SignUpPresenter.
 */
public interface Presenter {
}
