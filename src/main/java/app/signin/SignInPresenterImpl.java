/*
 * Extends SignUpPresenter so that the inherited Google and Facebook chain works unchanged. It adds
 * the typed password and a second weak reference to the same fragment, typed as SignInView for the
 * sign-in callbacks.
 */
package app.signin;

import android.content.Context;

import app.signup.SignUpPresenter;

import java.lang.ref.WeakReference;

/**
 * The sign-in screen's presenter. SignInFragment's text watchers copy the fields into email and
 * password, and its onClick validates them and sends the e-mail sign-in. Google and Facebook sign-in go
 * through the same chain as on the sign-up screen (SignUpPresenter, GoogleLoginCallback,
 * SocialLoginCallback), so this presenter is a SignUpPresenter too.
 */
public final class SignInPresenterImpl extends SignUpPresenter implements SignInPresenter {

    /**
     * The class's simple name, for use as a log tag.
     */
    public static final String TAG = SignInPresenterImpl.class.getSimpleName();

    /** The password as typed. */
    public String password;

    /** The same fragment as the inherited viewRef, seen as the sign-in view. */
    public final WeakReference<SignInView> viewRef;

    public SignInPresenterImpl(Context context, SignInFragment fragment) {
        super(context, fragment);
        // SignInCallback reads this reference and casts it back to SignInFragment.
        this.viewRef = new WeakReference<>(fragment);
    }

    /**
     * Each call creates a new holder, and every holder wraps this same presenter.
     */
    public final PresenterHolder getPresenterHolder() {
        return new PresenterHolder(this);
    }
}
