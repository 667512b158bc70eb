/*
 * Holds the sign-in presenter weakly, so keeping a holder does not keep the presenter alive.
 */
package app.signin;

import java.lang.ref.WeakReference;

public final class PresenterHolder {
    public final WeakReference<SignInPresenter> presenterRef;

    public PresenterHolder(SignInPresenter presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }
}
