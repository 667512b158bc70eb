package app.profile;

import java.lang.ref.WeakReference;

/**
 * Holds ProfilePresenterContract weakly so it can be garbage-collected; callers must null-check get().
 */
public final class PresenterRef {
    public final WeakReference<ProfilePresenterContract> presenterRef;

    public PresenterRef(final ProfilePresenterContract presenterContract) {
        this.presenterRef = new WeakReference<>(presenterContract);
    }
}
