/*
 * Holds only a weak reference to the presenter that created it. The send click builds
 * ResetPasswordCallback from that reference.
 */
package password.recovery.reset;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

public final class ResetPasswordModel {

    public WeakReference<ResetPasswordPresenterContract> presenterRef;

    public ResetPasswordModel(@NotNull ResetPasswordPresenterContract presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }
}
