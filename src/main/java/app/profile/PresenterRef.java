package app.profile;

import java.lang.ref.WeakReference;

/**
 * Holds InterestsPresenter weakly so it can be garbage-collected; callers must null-check get().
 */
public final class PresenterRef {
    public final WeakReference<InterestsPresenter> presenterRef;

    public PresenterRef(final InterestsPresenter interestsPresenter) {
        this.presenterRef = new WeakReference<>(interestsPresenter);
    }
}
