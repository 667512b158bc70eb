/*
 * Keeps an edit-profile presenter weakly. The update click reads it back and, if it is still
 * alive, builds the ProfileEditCallback for the request.
 */
package app.profile.edit;

import java.lang.ref.WeakReference;

import kotlin.jvm.internal.Intrinsics;

public final class PresenterHolder {
    public WeakReference<EditProfilePresenter> presenterRef;

    public PresenterHolder(EditProfilePresenter presenter) {
        if (presenter == null) {
            Intrinsics.checkNotNullParameter(presenter, "presenter");
            throw null;
        } else {
            this.presenterRef = new WeakReference<>(presenter);
        }
    }
}
