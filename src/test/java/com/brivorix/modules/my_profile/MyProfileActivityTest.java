/*
 * Exercises the profile screen against the test backend for a fresh signed-in account with a city
 * and a birth date saved. openProfile waits until the name is shown, and the tests then drive
 * buttons, dialogs and the share switch, checking the backend or the started intents. setOnline
 * fakes connectivity through the shadow ConnectivityManager and a broadcast.
 * offlineConnectivityBus rebuilds the InternetAvailabilityChecker singleton first, so the reload
 * tests get a listener bound to this test's application. The last test calls InterestAdapter's
 * click handler directly.
 */
package com.brivorix.modules.my_profile;

import static com.brivorix.testing.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Category;
import app.profile.ProfileFragment;
import app.share.callbacks.ProfileCallback;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import app.ui.interest.InterestAdapter;

import com.brivorix.R;
import com.brivorix.modules.splash.SplashActivity;
import com.brivorix.server.BackendServer;
import com.brivorix.testing.SignedInUser;
import com.brivorix.testing.TestBackend;
import com.brivorix.widget.ProfileSwitch;
import com.google.gson.JsonObject;
import com.treebo.internetavailabilitychecker.InternetAvailabilityChecker;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** J24 profile, J26 interests and sharing, J27 invite, J29 log out, J30 delete account, J33 reload. */
@RunWith(RobolectricTestRunner.class)
public class MyProfileActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final BackendServer server = TestBackend.server();
    private String email;
    private SignedInUser user;

    /** A new account, registered on the backend as the app registers one, and signed in on a fresh install. */
    @Before
    public void signedInNewUser() throws Exception {
        TestBackend.freshInstall();
        user = SignedInUser.fresh();
        email = user.email;
        user.call("PUT", "user", "{\"city\":\"Berlin\",\"dob\":\"1990-5-7\"}");
    }

    /** The backend as the test reads it, with the signed-in user's token. */
    private JsonObject call(String method, String path, String body) throws Exception {
        return user.call(method, path, body);
    }

    private static String text(MyProfileActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A non-empty name marks the profile load as done, so callers can read every field straight
     * away.
     */
    private MyProfileActivity openProfile() throws InterruptedException {
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class).setup().get();
        waitFor(() -> text(activity, R.id.user_name).length() > 0);
        return activity;
    }

    private void confirmDialog() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Presses OK on the latest dialog, which must be an androidx AlertDialog, or the cast
        // fails.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        // The arguments are the detailed state, network type, subtype 0, isAvailable true and the
        // coarse state, with both states kept in step with online.
        NetworkInfo info = ShadowNetworkInfo.newInstance(online ? NetworkInfo.DetailedState.CONNECTED
                : NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setActiveNetworkInfo(info);
        // Changing the shadow state notifies no one, so the connectivity broadcast is sent for
        // listeners to recheck.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** The connectivity bus of this test's application (it is process-wide, like a fresh install's), offline. */
    private void offlineConnectivityBus() throws Exception {
        // Nulls the private static "instance" through reflection so that init builds a fresh
        // checker on this application instead of reusing one from an earlier test.
        java.lang.reflect.Field bus = InternetAvailabilityChecker.class.getDeclaredField("instance");
        bus.setAccessible(true);
        bus.set(null, null);
        InternetAvailabilityChecker.init(app);
        setOnline(false);
    }

    @Test
    public void aProfileLoadThatHadNoInternetRunsAgainWhenTheConnectionReturns() throws Exception {
        offlineConnectivityBus();
        MyProfileActivity activity = openProfile();
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("MyProfileFragment");
        // The name changes on the backend only after the screen showed the old one, so "Grace"
        // appearing proves a reload.
        call("PUT", "user", "{\"first_name\":\"Grace\"}");
        // the last profile call ended without internet, as the client reports it (the server here is always reachable)
        new ProfileCallback(profile.presenter).onNoInternet();
        assertTrue(profile.presenter.loading);

        // Going back online is what must trigger the reload, and the loading flag clears when it
        // ends.
        setOnline(true);

        waitFor(() -> text(activity, R.id.user_name).equals("Grace"));
        assertFalse(profile.presenter.loading);
    }

    @Test
    public void profileShowsWhatTheBackendHolds() throws Exception {
        MyProfileActivity activity = openProfile();

        assertEquals("Ada", text(activity, R.id.user_name));
        assertEquals("Lovelace", text(activity, R.id.user_last_name));
        assertEquals("1990-5-7", text(activity, R.id.user_dob));
        assertEquals("Berlin", text(activity, R.id.user_city));
        assertEquals("Germany", text(activity, R.id.user_country));
        assertFalse(((ProfileSwitch) activity.findViewById(R.id.btn_switch_share_interests)).isChecked());
    }

    @Test
    public void interestsLoadWithTheSavedOnesMarkedAndTheNewChoiceIsSaved() throws Exception {
        // Saves interests 1 and 3 before the screen opens, so they arrive already marked.
        call("POST", "interests", "{\"interests\":[1,3]}");
        MyProfileActivity activity = openProfile();
        activity.findViewById(R.id.interests_share_container).performClick();
        waitFor(() -> {
            RecyclerView list = activity.findViewById(R.id.interest_recycler);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == 5;
        });
        RecyclerView list = activity.findViewById(R.id.interest_recycler);
        // measure(0, 0) passes UNSPECIFIED specs, and the layout gives the list real bounds so its
        // view holders exist.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // sorted by title: Beauty, Drinks, Food, Sports, Travel; Food and Sports are the saved ones
        View drinks = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Drinks", ((TextView) drinks.findViewById(R.id.interest_label)).getText().toString());
        // Food, at position 2, is saved and shows its mark; Drinks, at position 1, is not.
        assertEquals(View.VISIBLE, list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.snowflake_image).getVisibility());
        assertEquals(View.INVISIBLE, drinks.findViewById(R.id.snowflake_image).getVisibility());

        // Selecting Drinks and sending should close the interests fragment and leave three
        // selected on the backend.
        drinks.performClick();
        activity.findViewById(R.id.btn_send).performClick();

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("InterestsFragment") == null);
        assertEquals(3, countSelected(call("GET", "interests", null)));
    }

    private static int countSelected(JsonObject interests) {
        // Counts entries whose isSelected is true; an entry without the field would throw.
        int n = 0;
        for (com.google.gson.JsonElement e : interests.getAsJsonArray("interests")) {
            if (e.getAsJsonObject().get("isSelected").getAsBoolean()) n++;
        }
        return n;
    }

    @Test
    public void shareSwitchIsSavedAndTurnsBackWhenTheRequestFails() throws Exception {
        MyProfileActivity activity = openProfile();
        ProfileSwitch share = activity.findViewById(R.id.btn_switch_share_interests);

        share.performClick();
        // The read may throw while the request is still under way; false keeps the poll going.
        waitFor(() -> {
            try {
                return call("GET", "user", null).get("need_share_interests").getAsBoolean();
            } catch (Exception e) {
                return false;
            }
        });
        assertTrue(share.isChecked());

        // Replacing the stored token with "revoked" makes the next request fail.
        UserSessionPreferences.Companion.forUser(email).setAccessToken("revoked");
        share.performClick();
        // The switch flips at once on the tap, then turns back on when the failure returns.
        assertFalse(share.isChecked());
        waitFor(share::isChecked);
    }

    @Test
    public void inviteSharesALinkWithTheUsersInviteCode() throws Exception {
        MyProfileActivity activity = openProfile();
        // The code is fetched first so the shared link can be compared with it.
        String code = call("POST", "friend/invite", null).get("code").getAsString();

        activity.findViewById(R.id.btn_invite_friend).performClick();

        // peek leaves the intent queued, and the following get consumes it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app-links.example?inviteCode=" + code,
                android.net.Uri.parse(send.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));
    }

    @Test
    public void logOutReturnsToSignInAndTheNextStartGoesThereToo() throws Exception {
        MyProfileActivity activity = openProfile();
        activity.findViewById(R.id.btn_logout).performClick();
        confirmDialog();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.brivorix.modules.signin.SignInActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Logging out also clears the logged user kept in preferences.
        assertNull(AppPreferences.Companion.getLoggedUser());

        // commit() writes the flag synchronously, so the splash started next reads it.
        AppPreferences.Companion.getInstance().preferences.edit().putBoolean("key_onboarding", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.brivorix.modules.signin.SignInActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deleteAccountRemovesItFromTheBackend() throws Exception {
        MyProfileActivity activity = openProfile();
        activity.findViewById(R.id.btn_delete_acc).performClick();
        confirmDialog();

        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("com.brivorix.modules.signin.SignInActivity",
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A login with the deleted account's e-mail returns status 401.
        assertEquals(401, call("POST", "login", "{\"email\":\"" + email + "\",\"password\":\"Secret123\"}").get("status").getAsInt());
    }

    @Test
    public void aProfileRemovedAndAddedAgainStillReloadsWhenTheConnectionReturns() throws Exception {
        offlineConnectivityBus();
        MyProfileActivity activity = openProfile();
        ProfileFragment profile = (ProfileFragment) activity.getSupportFragmentManager().findFragmentByTag("MyProfileFragment");
        // Removing and re-adding the same fragment with commitNow runs both changes synchronously.
        // A reload on reconnect then shows that the re-added fragment still reacts to the
        // connection returning.
        activity.getSupportFragmentManager().beginTransaction().remove(profile).commitNow();
        activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, profile, "MyProfileFragment").commitNow();
        waitFor(() -> text(activity, R.id.user_name).equals("Ada"));
        call("PUT", "user", "{\"first_name\":\"Grace\"}");
        new ProfileCallback(profile.presenter).onNoInternet();

        setOnline(true);

        waitFor(() -> text(activity, R.id.user_name).equals("Grace"));
    }

    @Test
    public void aRecreatedScreenStillShowsTheProfile() throws Exception {
        ActivityController<MyProfileActivity> controller = Robolectric.buildActivity(MyProfileActivity.class).setup();
        // The load after recreation is asynchronous, and the name view may not exist yet, so both
        // are polled.
        controller.recreate();
        waitFor(() -> controller.get().findViewById(R.id.user_name) != null && text(controller.get(), R.id.user_name).equals("Ada"));
    }

    @Test
    public void aSelectedInterestTappedAgainIsDeselected() {
        // A no-op listener suffices, because only the adapter's own selection toggle is checked.
        InterestAdapter adapter = new InterestAdapter(item -> { });
        Category food = new Category();
        food.id = 3;
        adapter.items.add(food);

        // The first call sets isSelected and the second clears it.
        adapter.itemClickHandler.onItemSelected(food);
        assertTrue(food.isSelected);
        adapter.itemClickHandler.onItemSelected(food);
        assertFalse(food.isSelected);
    }
}
