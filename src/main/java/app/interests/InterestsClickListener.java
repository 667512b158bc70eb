/*
 * Routes clicks on the interests screen to an InterestsFragment, choosing the action by the
 * integer given at construction. InterestsFragment makes one listener per control: 0 closes the
 * screen, 1 finishes it and 2 asks the presenter to save.
 */
package app.interests;

import android.view.View;

public final class InterestsClickListener implements View.OnClickListener {

    public final int id;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    throw null;
                }
                // Saving does nothing when onCreate had no context and so made no presenter.
                InterestsPresenter presenter = ((InterestsFragment) this.target).presenter;
                if (presenter != null) {
                    presenter.saveInterests();
                }
                return;
            }
            // Done and close both go to the host listener, which is null while detached, so such
            // clicks are then dropped.
            InterestsFragment.OnInterestsListener listener = ((InterestsFragment) this.target).listener;
            if (listener != null) {
                listener.onInterestsDone();
            }
            return;
        }
        InterestsFragment.OnInterestsListener listener = ((InterestsFragment) this.target).listener;
        if (listener != null) {
            listener.onInterestsClose();
        }
    }

    public InterestsClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
