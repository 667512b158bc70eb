/*
 * Shows the thank-you state on the main screen after a layout pass, but only when the activity's
 * intent asks for it. Like the back-menu listener, it unregisters from the button container's tree
 * observer before doing anything else.
 */
package app.mainscreen.root;

import android.content.Intent;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import app.ViewIds;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import app.util.FormUtils;

import com.brivorix.modules.main_screen.root.MainScreenActivity;

public final class ShowThanksScreenListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final MainScreenActivity activity;

    @Override
    public void onGlobalLayout() {
        LinearLayout buttonContainer = (LinearLayout) activity.findCachedViewById(ViewIds.back_menu_button_container);
        if (buttonContainer != null) {
            ViewTreeObserver viewTreeObserver = buttonContainer.getViewTreeObserver();
            if (viewTreeObserver != null) {
                viewTreeObserver.removeOnGlobalLayoutListener(this);
            }
        }

        MainScreenActivity screen = activity;
        Intent current = screen.getIntent();
        // The flag is cleared on the intent the activity holds, so a later check of the same
        // intent finds false.
        if (current != null && current.getBooleanExtra("KEY_SHOW_THANKS_SCREEN", false)) {
            current = screen.getIntent();
            if (current != null) {
                current.putExtra("KEY_SHOW_THANKS_SCREEN", false);
            }
            // The steps run in order: the camera fragment is notified, the text container is
            // shown, the presenter's thanks timer starts and the reward is displayed.
            screen.notifyCameraFragment();
            LinearLayout layout = screen.textContainer;
            if (layout != null) {
                FormUtils.show(layout);
            }

            screen.getPresenter().startThanksTimer();
            screen.showThankYouReward();
            // The reward amount is set to -1 only when a session exists for the logged-in user;
            // otherwise nothing is stored.
            UserSessionPreferences session = UserSessionPreferences.Companion.forUser(AppPreferences.Companion.getLoggedUser());
            if (session != null) {
                session.setTakeVideoRewardAmount(-1);
            }
        }

    }

    public ShowThanksScreenListener(MainScreenActivity activity) {
        this.activity = activity;
    }
}
