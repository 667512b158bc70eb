/*
 * A profile screen fragment that inflates its layout and wires its buttons and switches to
 * ClickListener and SwitchListener instances. It scales spacings and icons to the screen size,
 * then asks its ProfilePresenter to load the profile. The presenter is created in onCreate, and
 * the listeners reach this fragment back through the presenter's view reference. If the host
 * context implements Listener, it receives fair-data, close and interests requests. View lookups
 * go through a per-view cache that onDestroyView empties. The fragment registers with
 * InternetAvailabilityChecker on attach, unregisters on detach, and reloads on reconnect when the
 * presenter has set loading.
 */
package app.profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import app.model.RegistrationData;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.brivorix.widget.ProfileSwitch;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;
import com.treebo.internetavailabilitychecker.InternetConnectivityListener;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ProfileFragment extends Fragment implements ProfileView, InternetConnectivityListener {
    public static final Companion companion = new Companion(null);
    /**
     * Created in onCreate only when a context is available, so every use here null-checks it.
     */
    public ProfilePresenter presenter;
    /**
     * Registered in onAttach, then unregistered and cleared in onDetach; null means this fragment
     * is not registered.
     */
    public InternetAvailabilityChecker eventBus;
    /**
     * Set from the inflated layout in onCreateView; it stays null if the layout lacks the id, and
     * every use checks for that.
     */
    public ProfileSwitch promotionsSwitch;
    public ProfileSwitch hotSwitch;
    /**
     * Its checked state is what a click on the share-interests row or its label reports.
     */
    public ProfileSwitch shareInterestsSwitch;
    /**
     * Holds the attached context when that context implements Listener, otherwise null; onDetach
     * clears it.
     */
    public Listener listener;
    /**
     * A raw map from the view id (a boxed int) to the View found for it; findCachedView fills it
     * lazily and onDestroyView empties it.
     */
    public HashMap viewCache;
    /**
     * Created once per fragment in the constructor and bound to the switches in onViewCreated, so
     * each new view hierarchy gets the same listener objects.
     */
    public final CompoundButton.OnCheckedChangeListener promotionsListener;
    public final CompoundButton.OnCheckedChangeListener hotListener;
    public final CompoundButton.OnCheckedChangeListener shareInterestsListener;
    public final View.OnClickListener shareInterestsClickListener;

    /**
     * The host context implements this; onAttach uses the context only when it does.
     */
    public interface Listener {
        void onFairDataRequested();

        void onCloseRequested();

        /**
         * rewardValue is a string; this fragment passes "3", the same amount shown in the reward
         * label.
         */
        void onInterestsToggled(boolean isSharedInterests, String rewardValue);
    }

    public ProfileFragment() {
        // SwitchListener kinds: 1 promotions, 0 hot, 2 share interests; kind 2 is the one that
        // sends its state to the server.
        this.promotionsListener = new SwitchListener(1, this);
        this.hotListener = new SwitchListener(0, this);
        this.shareInterestsListener = new SwitchListener(2, this);
        // Shared by the share-interests row and its label. It reports the switch's current state
        // with reward value "3". A missing switch reports false.
        this.shareInterestsClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ProfileSwitch shareInterestsSwitch = ProfileFragment.this.shareInterestsSwitch;
                final boolean checked = shareInterestsSwitch != null && shareInterestsSwitch.isChecked();
                Listener listener = ProfileFragment.this.listener;
                if (listener != null) {
                    listener.onInterestsToggled(checked, "3");
                }
            }
        };
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {

        }

        /**
         * Returns a new fragment with no arguments; all setup happens in the lifecycle callbacks.
         */
        public final ProfileFragment newInstance() {
            return new ProfileFragment();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Filled only when empty, so a listener assigned before attach is kept instead of the
        // context.
        if (this.listener == null) {
            // A context that does not implement Listener leaves this null, and every listener
            // callback is then dropped.
            this.listener = (Listener) (context instanceof Listener ? context : null);
        }

        // Guarded so that repeated attaches without a detach register this fragment only once.
        if (this.eventBus == null) {
            this.eventBus = InternetAvailabilityChecker.getInstance();
            InternetAvailabilityChecker eventBus = this.eventBus;
            if (eventBus != null) {
                eventBus.addInternetConnectivityListener(this);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = this.getContext();
        if (context != null) {
            // Passes this as the presenter's view; without a context no presenter exists, and
            // clicks that need one do nothing.
            this.presenter = new ProfilePresenter(context, this);
        }
    }

    /**
     * Finds a view by id in the current hierarchy and caches what it finds. It returns null before
     * onCreateView or once the view is gone. A lookup that finds nothing stores null, which reads
     * back as a miss, so that id is searched again next time. For example, the first call for
     * R.id.user_name searches the root and stores the TextView, and later calls return it from the
     * map until onDestroyView clears it.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            // No cache entry is written when there is no root, so a call made after the view
            // exists still finds it.
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_my_profile, container, false);

        // Kept in fields rather than the cache because the listeners and setShareInterestsChecked
        // read these switches directly.
        this.promotionsSwitch = view.findViewById(R.id.btn_switch_promotions);
        this.hotSwitch = view.findViewById(R.id.btn_switch_hot);
        this.shareInterestsSwitch = view.findViewById(R.id.btn_switch_share_interests);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        if (this.promotionsSwitch != null) {
            this.promotionsSwitch.setCheckedChangeListener(this.promotionsListener);
        }

        if (this.hotSwitch != null) {
            this.hotSwitch.setCheckedChangeListener(this.hotListener);
        }

        if (this.shareInterestsSwitch != null) {
            this.shareInterestsSwitch.setCheckedChangeListener(this.shareInterestsListener);
        }

        Button fairDataButton = (Button) this.findCachedView(R.id.btn_fair_data);
        if (fairDataButton != null) {
            fairDataButton.setOnClickListener(new ClickListener(1, this));
        }

        ImageButton closeButton = (ImageButton) this.findCachedView(R.id.btn_close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new ClickListener(2, this));
        }

        Button deleteAccountButton = (Button) this.findCachedView(R.id.btn_delete_acc);
        if (deleteAccountButton != null) {
            deleteAccountButton.setOnClickListener(new ClickListener(3, this));
        }

        Button logoutButton = (Button) this.findCachedView(R.id.btn_logout);
        if (logoutButton != null) {
            logoutButton.setOnClickListener(new ClickListener(4, this));
        }

        // Each of the five editable rows gets its own ClickListener kind, from 5 to 9, though all
        // of them open profile editing.
        ViewGroup container = (ConstraintLayout) this.findCachedView(R.id.profile_name_container);
        if (container != null) {
            container.setOnClickListener(new ClickListener(5, this));
        }

        container = (ConstraintLayout) this.findCachedView(R.id.profile_last_name_container);
        if (container != null) {
            container.setOnClickListener(new ClickListener(6, this));
        }

        container = (ConstraintLayout) this.findCachedView(R.id.profile_dob_container);
        if (container != null) {
            container.setOnClickListener(new ClickListener(7, this));
        }

        container = (ConstraintLayout) this.findCachedView(R.id.profile_city_container);
        if (container != null) {
            container.setOnClickListener(new ClickListener(8, this));
        }

        container = (ConstraintLayout) this.findCachedView(R.id.profile_country_container);
        if (container != null) {
            container.setOnClickListener(new ClickListener(9, this));
        }

        // The row and its label share one listener, so a click on either reports the same switch
        // state.
        container = (ConstraintLayout) this.findCachedView(R.id.interests_share_container);
        if (container != null) {
            container.setOnClickListener(this.shareInterestsClickListener);
        }

        TextView shareLabel = (TextView) this.findCachedView(R.id.interests_share_label);
        if (shareLabel != null) {
            shareLabel.setOnClickListener(this.shareInterestsClickListener);
        }

        // Kind 0 starts the invite-link request from ClickListener.
        ImageButton inviteButton = (ImageButton) this.findCachedView(R.id.btn_invite_friend);
        if (inviteButton != null) {
            inviteButton.setOnClickListener(new ClickListener(0, this));
        }

        // spacings scaled to the screen size
        int spaceHeight = (int) ((double) BaseApplication.Companion.getScreenHeight() * 0.03);
        // With a screen height of 2000 the top space is (int)(2000 * 0.03) = 60; the cast
        // truncates, so a height of 1990 gives 59.
        Space space = (Space) this.findCachedView(R.id.invite_friends_action_top_space);
        if (space != null) {
            FormUtils.setSpaceHeight(space, spaceHeight);
        }

        // The invite button is square at a tenth of the screen width, so 1080 gives 108. It is
        // looked up again here, but the second call returns the cached view.
        int inviteButtonSize = (int) ((double) BaseApplication.Companion.getScreenWidth() * 0.1);
        inviteButton = (ImageButton) this.findCachedView(R.id.btn_invite_friend);
        if (inviteButton != null) {
            FormUtils.setSize(inviteButton, inviteButtonSize);
        }

        // One height serves both the invite bottom space and the action-buttons top space: 2000 *
        // 0.047 gives 94.
        spaceHeight = (int) ((double) BaseApplication.Companion.getScreenHeight() * 0.047);
        space = (Space) this.findCachedView(R.id.invite_friends_action_bottom_space);
        if (space != null) {
            FormUtils.setSpaceHeight(space, spaceHeight);
        }

        space = (Space) this.findCachedView(R.id.action_buttons_top_space);
        if (space != null) {
            FormUtils.setSpaceHeight(space, spaceHeight);
        }

        // A small top margin for the hot switch: 2000 * 0.003 gives 6.
        int switchOffset = (int) ((double) BaseApplication.Companion.getScreenHeight() * 0.003);
        ProfileSwitch hotSwitch = this.hotSwitch;
        if (hotSwitch != null) {
            FormUtils.setTopMargin(hotSwitch, switchOffset);
        }

        // All three action buttons get 70% of the screen width: 1080 gives 756.
        int buttonWidth = (int) ((double) BaseApplication.Companion.getScreenWidth() * 0.7);
        Button actionButton = (Button) this.findCachedView(R.id.btn_fair_data);
        if (actionButton != null) {
            FormUtils.setWidth(actionButton, buttonWidth);
        }

        actionButton = (Button) this.findCachedView(R.id.btn_delete_acc);
        if (actionButton != null) {
            FormUtils.setWidth(actionButton, buttonWidth);
        }

        actionButton = (Button) this.findCachedView(R.id.btn_logout);
        if (actionButton != null) {
            FormUtils.setWidth(actionButton, buttonWidth);
        }

        // Every snowflake and lock icon below is sized to 2.5% of the screen height: 2000 gives
        // 50.
        int iconSize = (int) ((double) BaseApplication.Companion.getScreenHeight() * 0.025);
        ImageView icon = (ImageView) this.findCachedView(R.id.interest_snowflake_first);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.interest_snowflake_second);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.interest_snowflake_third);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.invite_friends_snowflake_first);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.invite_friends_snowflake_second);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.invite_friends_snowflake_third);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.invite_friends_snowflake_fourth);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.invite_friends_snowflake_fifth);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.invite_friends_locked_icon);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        icon = (ImageView) this.findCachedView(R.id.interests_locked_icon);
        if (icon != null) {
            FormUtils.setSize(icon, iconSize);
        }

        // The literal 3 matches the "3" that shareInterestsClickListener passes as the reward
        // value; change both together.
        String rewardText = this.getString(R.string.interests_reward_label_text) + " " + 3 + " " + this.getString(R.string.currency_name);
        TextView rewardLabel = (TextView) this.findCachedView(R.id.interests_reward_label);
        if (rewardLabel != null) {
            rewardLabel.setText(rewardText);
        }

        ProfilePresenter presenter = this.presenter;
        if (presenter != null) {
            // Loading starts last, after every listener and size is in place.
            presenter.loadProfile();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request code 1 is handled; other codes and cancelled
        // results are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            RegistrationData editedProfile = null;

            if (data != null) {
                // A missing intent or extra leaves editedProfile null, and every field below then
                // becomes an empty string.
                editedProfile = data.getParcelableExtra("key_user_profile_edited");
            }
            ProfilePresenter presenter = this.presenter;

            if (presenter != null) {
                String name = editedProfile != null ? editedProfile.firstName : null;
                if (name == null) {
                    name = "";
                }
                String lastName = editedProfile != null ? editedProfile.lastName : null;
                if (lastName == null) {
                    lastName = "";
                }
                String country = editedProfile != null ? editedProfile.country : null;
                if (country == null) {
                    country = "";
                }
                String city = editedProfile != null ? editedProfile.getCity() : null;
                if (city == null) {
                    city = "";
                }
                String dob = editedProfile != null ? editedProfile.getDob() : null;
                if (dob == null) {
                    dob = "";
                }
                // The values are shown through the presenter's view reference, so nothing is
                // redrawn if that reference has been cleared, though the presenter still receives
                // the values.
                ProfileView profileView = presenter.viewRef.get();
                if (profileView != null) {
                    ProfileFragment fragment = (ProfileFragment) profileView;
                    fragment.showUserName(name);
                    fragment.showUserLastName(lastName);
                    fragment.showUserDob(dob);
                    fragment.showUserCity(city);
                    fragment.showUserCountry(country);
                }

                // The arguments go in the order name, last name, country, city, birth date, which
                // differs from the display order above.
                presenter.setUserProfile(name, lastName, country, city, dob);
            }
        }
    }

    public void showUserName(String userName) {
        TextView userNameView = (TextView) this.findCachedView(R.id.user_name);
        if (userNameView != null) {
            userNameView.setText(userName);
        }
    }

    public void showUserLastName(String userLastName) {
        TextView userLastNameView = (TextView) this.findCachedView(R.id.user_last_name);
        if (userLastNameView != null) {
            userLastNameView.setText(userLastName);
        }
    }

    public void showUserDob(String userDob) {
        TextView userDobView = (TextView) this.findCachedView(R.id.user_dob);
        if (userDobView != null) {
            userDobView.setText(userDob);
        }
    }

    public void showUserCity(String userCity) {
        TextView userCityView = (TextView) this.findCachedView(R.id.user_city);
        if (userCityView != null) {
            userCityView.setText(userCity);
        }
    }

    public void showUserCountry(String userCountry) {
        TextView userCountryView = (TextView) this.findCachedView(R.id.user_country);
        if (userCountryView != null) {
            userCountryView.setText(userCountry);
        }
    }

    /**
     * true unlocks the interests section: an opened lock, a visible share row and the share label.
     * false shows the closed lock, takes the row out of the layout with GONE and replaces the
     * label with the prompt text.
     */
    public void updateInterestsState(final boolean isInterestsBought) {

        if (isInterestsBought) {

            ImageView lockIcon = (ImageView) this.findCachedView(R.id.interests_locked_icon);
            if (lockIcon != null) {
                lockIcon.setImageResource(R.drawable.ic_lock_opened);
            }

            ConstraintLayout shareContainer = (ConstraintLayout) this.findCachedView(R.id.interests_share_container);
            if (shareContainer != null) {
                shareContainer.setVisibility(View.VISIBLE);
            }

            TextView shareLabel = (TextView) this.findCachedView(R.id.interests_share_label);
            if (shareLabel != null) {
                shareLabel.setText(this.getString(R.string.interests_share_label_text));
            }
        } else {

            ImageView lockIcon = (ImageView) this.findCachedView(R.id.interests_locked_icon);
            if (lockIcon != null) {
                lockIcon.setImageResource(R.drawable.ic_lock_closed);
            }

            ConstraintLayout shareContainer = (ConstraintLayout) this.findCachedView(R.id.interests_share_container);
            if (shareContainer != null) {
                shareContainer.setVisibility(View.GONE);
            }

            TextView shareLabel = (TextView) this.findCachedView(R.id.interests_share_label);
            if (shareLabel != null) {
                shareLabel.setText(this.getString(R.string.please_tell_us_interest));
            }
        }

    }

    /**
     * Does nothing when the switch was not inflated.
     */
    public void setShareInterestsChecked(final boolean checked) {

        ProfileSwitch shareInterestsSwitch = this.shareInterestsSwitch;
        if (shareInterestsSwitch != null) {

            shareInterestsSwitch.setCheckedSilently(checked);
        }
    }

    /**
     * Returns early only when the fragment is both not added and detached. Otherwise the cached
     * progress bar is shown with VISIBLE or hidden with GONE.
     */
    public void showProgress(boolean show) {
        if (!this.isAdded() && this.isDetached()) {

            return;
        }

        View progressBar;
        if (show) {

            progressBar = this.findCachedView(R.id.profile_progress_bar);
            if (progressBar != null) {

                progressBar.setVisibility(View.VISIBLE);
            }

            return;
        }

        progressBar = this.findCachedView(R.id.profile_progress_bar);
        if (progressBar != null) {

            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The toast needs the fragment to be added, not detached, and to have a context; otherwise the
     * message is dropped.
     */
    public void showError(String message) {

        if (this.isAdded() && !this.isDetached()) {

            Context context = this.getContext();
            if (context != null) {
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The cached views belong to the destroyed hierarchy; clearing the cache makes
        // findCachedView search the next view instead of returning old ones.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that callbacks after detach reach no activity, and so that onAttach picks up
        // the new context's listener.
        this.listener = null;
        InternetAvailabilityChecker eventBus = this.eventBus;
        if (eventBus != null) {
            eventBus.removeInternetConnectivityChangeListener(this);
        }
        // Cleared so that a later onAttach registers again.
        this.eventBus = null;

    }

    /**
     * Reloads only when connected and presenter.loading is set. The flag is cleared before
     * loadProfile, so each such event starts at most one load from here.
     */
    @Override
    public void onInternetConnectivityChanged(boolean isConnected) {
        if (isConnected) {
            ProfilePresenter presenter = this.presenter;
            if (presenter != null && presenter.loading) {
                presenter.loading = false;
                presenter.loadProfile();
            }
        }
    }

    /**
     * Builds a themed confirmation dialog: confirming runs LogoutListener for this fragment and
     * cancelling only dismisses it. Nothing is shown without a context.
     */
    public static final void showLogoutDialog(ProfileFragment fragment) {
        Context context = fragment.getContext();
        if (context != null) {

            AlertDialog.Builder logoutDialog = new AlertDialog.Builder(context, R.style.DateDialogTheme);
            logoutDialog.setMessage(fragment.getString(R.string.logout_message));

            logoutDialog.setPositiveButton(context.getString(R.string.logout), new LogoutListener(fragment));

            logoutDialog.setNegativeButton(context.getString(R.string.cancel), LogoutCancelListener.instance);

            logoutDialog.create();
            logoutDialog.show();
        }
    }

    /**
     * Same dialog shape as showLogoutDialog, with DeleteAccountListener on the delete button.
     */
    public static final void showDeleteAccountDialog(ProfileFragment fragment) {
        Context context = fragment.getContext();
        if (context != null) {

            AlertDialog.Builder deleteDialog = new AlertDialog.Builder(context, R.style.DateDialogTheme);
            deleteDialog.setMessage(fragment.getString(R.string.delete_account_message));

            deleteDialog.setPositiveButton(context.getString(R.string.delete), new DeleteAccountListener(fragment));
            deleteDialog.setNegativeButton(context.getString(R.string.cancel), DeleteCancelListener.instance);

            deleteDialog.create();
            deleteDialog.show();
        }
    }
}
