/*
 * Holds only a weak reference to its presenter and rejects null at construction.
 * UnsuccessfulPresenterImpl reads presenterRef back to build the callback for the reward request.
 */
package app.unsuccessful;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class UnsuccessfulModelImpl implements UnsuccessfulModel {
    public final WeakReference<UnsuccessfulPresenter> presenterRef;

    public UnsuccessfulModelImpl(UnsuccessfulPresenter presenter) {
        if (presenter != null) {
            this.presenterRef = new WeakReference<>(presenter);
        } else {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            throw null;
        }
    }
}
