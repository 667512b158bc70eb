/*
 * The model never keeps the sign-up presenter alive, and presenterRef.get() returns null once the
 * presenter has been collected.
 */
package app.modules.signup;

import java.lang.ref.WeakReference;

import app.signup.Presenter;

/**
 * Holds the presenter weakly; callers null-check presenterRef.get().
 */
public final class SignUpModel {

    public final WeakReference<Presenter> presenterRef;

    public SignUpModel(Presenter presenter) {
        super();
        presenterRef = new WeakReference<>(presenter);
    }
}
