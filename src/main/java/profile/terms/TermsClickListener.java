/*
 * Routes clicks on the terms screen to a TermsFragment by the integer given at construction: 0
 * tells the host to close the screen, and 1 switches between the terms and privacy pages.
 */
package profile.terms;

import android.view.View;

public final class TermsClickListener implements View.OnClickListener {

    public final int id;
    public final Object target;

    @Override
    public final void onClick(View view) {
        int i = this.id;
        if (i != 0) {
            if (i != 1) {
                throw null;
            }
            TermsFragment.toggleContent((TermsFragment) this.target);
            return;
        }
        TermsFragment.OnTermsCloseListener listener = ((TermsFragment) this.target).listener;
        if (listener != null) {
            listener.onTermsClose();
        }
    }

    public TermsClickListener(int id, Object target) {
        this.id = id;
        this.target = target;
    }
}
