/*
 * Runs the main screen's back-menu update on a layout pass. It first removes itself from the
 * back-menu container's tree observer, so that observer stops calling it. If the container is not
 * found, nothing is removed, but the update still runs.
 */
package app.mainscreen.root;

import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.ViewIds;

import com.brivorix.modules.main_screen.root.MainScreenActivity;

public final class BackMenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainScreenActivity activity;

    @Override
    public void onGlobalLayout() {
        LinearLayout linearLayout = (LinearLayout) activity.findCachedViewById(ViewIds.back_menu_button_container);
        if (linearLayout != null) {
            ViewTreeObserver viewTreeObserver = linearLayout.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }

        MainScreenActivity.updateBackMenu(activity);
    }

    public BackMenuLayoutListener(MainScreenActivity activity) {
        this.activity = activity;
    }
}
