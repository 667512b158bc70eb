package app.profile.edit;

import java.lang.ref.WeakReference;

import k.r.c.h_2;

/**
 * Built by the presenter's ModelFactory. It holds the presenter weakly so it does not keep it
 * alive.
 */
public final class PresenterHolder {
    public WeakReference<EditProfilePresenter> presenterRef;

    public PresenterHolder(EditProfilePresenter presenter) {
        if (presenter == null) {
            h_2.a("presenter");
            throw null;
        } else {
            this.presenterRef = new WeakReference<>(presenter);
        }
    }
}
