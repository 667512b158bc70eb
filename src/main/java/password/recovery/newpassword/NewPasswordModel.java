/*
 * Holds only a weak reference back to the presenter that created it. The save click builds
 * NewPasswordCallback from that reference.
 */
package password.recovery.newpassword;

import org.jetbrains.annotations.NotNull;

import java.lang.ref.WeakReference;

public final class NewPasswordModel {

    public final WeakReference<NewPasswordPresenterContract> presenterRef;

    public NewPasswordModel(@NotNull NewPasswordPresenterContract presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }
}
