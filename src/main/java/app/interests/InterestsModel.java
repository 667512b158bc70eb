package app.interests;

import java.lang.ref.WeakReference;

import k.r.c.h_2;

/**
 * Holds its presenter only weakly. Once the presenter is gone, requests built from this model are
 * skipped.
 */
public final class InterestsModel {
    public final WeakReference<InterestsPresenterContract> presenterRef;

    public InterestsModel(InterestsPresenterContract presenter) {
        // A null presenter always ends in a throw.
        if (presenter == null) {
            h_2.a("presenter");
            throw null;
        }
        this.presenterRef = new WeakReference<>(presenter);
    }
}
