/*
 * Holds the interests presenter only through a weak reference. InterestsPresenter creates it
 * lazily and reads presenterRef to build request callbacks, so once the presenter is collected,
 * loads and saves do nothing.
 */
package app.interests;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class InterestsModel {
    public final WeakReference<InterestsPresenterContract> presenterRef;

    public InterestsModel(InterestsPresenterContract presenter) {
        if (presenter == null) {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            throw null;
        }
        this.presenterRef = new WeakReference<>(presenter);
    }
}
