/*
 * Exercises the sign-in activity against TestBackend: e-mail and password sign-in, field checks
 * done before any request, the link to sign-up, and Google and Facebook sign-in. The social flows
 * are fed through the system properties listed in PROPERTIES, which each helper sets before its
 * click and tearDown clears. Each path is judged by the next activity started, the logged user
 * kept in AppPreferences, and, for new social accounts, the RegistrationData handed to the
 * complete-profile screen.
 */
package com.brivorix.modules.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brivorix.testing.TestBackend.nextStartedActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import app.model.RegistrationData;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.brivorix.R;
import com.brivorix.modules.splash.SplashActivity;
import com.brivorix.testing.TestBackend;
import com.brivorix.widget.SignFlowEditText;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J4 e-mail sign-in, J6 Google and J5 Facebook sign-in on the sign-in screen, J7's way to sign-up. */
@RunWith(RobolectricTestRunner.class)
public class SignInActivityTest {

    /**
     * Every system property a social sign-in helper may set. tearDown clears all of them, so a
     * value set in one test never reaches the next.
     */
    private static final String[] PROPERTIES = {"brivorix.google.email", "brivorix.google.id", "brivorix.google.givenName",
            "brivorix.google.serverAuthCode", "brivorix.facebook.token", "brivorix.facebook.id", "brivorix.facebook.email"};

    private final Application app = RuntimeEnvironment.getApplication();
    private SignInActivity activity;

    @Before
    public void setUp() {
        // The backend and a fresh install are set up before the activity is built, so the screen
        // starts against that backend with empty stored state.
        TestBackend.server();
        TestBackend.freshInstall();
        activity = Robolectric.buildActivity(SignInActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        for (String p : PROPERTIES) System.clearProperty(p);
    }

    /**
     * SignFlowEditText wraps the text field, so the text is set on its inner EditText.
     */
    private void type(int fieldId, String text) {
        ((SignFlowEditText) activity.findViewById(fieldId)).getEditText().setText(text);
    }

    private void signIn(String email, String password) {
        type(R.id.email_input_field, email);
        type(R.id.password_input_field, password);
        activity.findViewById(R.id.btn_sign_in).performClick();
    }

    private static String className(Intent intent) {
        return intent.getComponent().getClassName();
    }

    @Test
    public void rightPasswordOpensTheMainScreenWithTheUserStoredAndTheNextStartGoesThere() throws Exception {
        signIn("demo@example.com", "Demo1234");

        // The main-screen start can follow network work, so the next started activity is polled
        // for within a bound instead of read at once.
        Intent next = nextStartedActivity(5000);
        assertEquals("com.brivorix.modules.main_screen.root.MainScreenActivity", className(next));
        assertTrue(activity.isFinishing());
        assertEquals("demo@example.com", AppPreferences.Companion.getLoggedUser());
        // The user's access token is stored in the per-user session separately from the logged
        // user and may come later, so it is awaited rather than asserted at once.
        assertTrue(TestBackend.await(() -> UserSessionPreferences.Companion.forUser("demo@example.com").getAccessToken() != null, 3000));

        // J1: onboarding seen and a user signed in, so the launcher goes to the main screen
        AppPreferences.Companion.getInstance().preferences.edit().putBoolean("key_onboarding", true).commit();
        // A new splash must now skip both onboarding and sign-in, because the onboarding flag and
        // the logged user are both set.
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("com.brivorix.modules.main_screen.root.MainScreenActivity", className(nextStartedActivity(3000)));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        signIn("demo@example.com", "Wrong1234");

        // The failure message arrives asynchronously, so the latest toast is awaited before its
        // text is compared with the server's message.
        TestBackend.await(() -> ShadowToast.getTextOfLatestToast() != null, 5000);
        assertEquals("Wrong e-mail or password", ShadowToast.getTextOfLatestToast());
        // Nothing was started and no user was stored, so a failed sign-in leaves the app signed
        // out.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(AppPreferences.Companion.getLoggedUser());
    }

    @Test
    public void emptyFieldsAndAnInvalidEmailAreRefusedOnTheScreen() throws Exception {
        activity.findViewById(R.id.btn_sign_in).performClick();
        assertTrue(((SignFlowEditText) activity.findViewById(R.id.email_input_field)).errorShown);
        assertTrue(((SignFlowEditText) activity.findViewById(R.id.password_input_field)).errorShown);

        // An e-mail without an @ passes the empty check but fails the format check, while the
        // password is accepted.
        signIn("demo.example.com", "Demo1234");

        assertTrue(((SignFlowEditText) activity.findViewById(R.id.email_input_field)).errorShown);
        assertFalse(((SignFlowEditText) activity.findViewById(R.id.password_input_field)).errorShown);
        // No activity is started within the wait, which is how the test sees that the field checks
        // stopped sign-in before any request.
        assertNull("no request is sent", nextStartedActivity(500));
    }

    @Test
    public void aRecreatedScreenStillShowsItsForm() {
        org.robolectric.android.controller.ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        // Recreating the activity, as on a configuration change, must rebuild the form. isShown
        // requires the button and all of its parents to be visible.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().findViewById(R.id.btn_sign_in).isShown());
    }

    @Test
    public void theSignUpLinkOpensTheSignUpScreen() {
        activity.findViewById(R.id.btn_show_sign_up_screen).performClick();

        assertEquals("com.brivorix.modules.signup.SignUpActivity", className(shadowOf(app).getNextStartedActivity()));
        assertTrue(activity.isFinishing());
    }

    /** Plays the stand-in Google sign-in screen and hands its result back, as the phone does. */
    private void signInWithGoogle(String email) {
        // These properties feed the Google sign-in screen built below, so they are set before the
        // click.
        System.setProperty("brivorix.google.email", email);
        System.setProperty("brivorix.google.id", "g-" + email);
        System.setProperty("brivorix.google.givenName", "Gina");
        System.setProperty("brivorix.google.serverAuthCode", "4/code");
        activity.findViewById(R.id.btn_sign_in_with_google).performClick();

        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        // The same start is also queued on the application. It is drained here so that later
        // polling only sees activities started after the result.
        shadowOf(app).getNextStartedActivity();
        assertEquals(SignInHubActivity.class.getName(), className(request.intent));
        // The hub activity is built from the request intent, and its result code and data are
        // delivered back to the sign-in screen, which completes the round trip.
        Activity hub = Robolectric.buildActivity(SignInHubActivity.class, request.intent).setup().get();
        shadowOf(activity).receiveResult(request.intent, shadowOf(hub).getResultCode(), shadowOf(hub).getResultIntent());
    }

    @Test
    public void aKnownGoogleAccountOpensTheMainScreen() throws Exception {
        signInWithGoogle("demo@example.com");

        assertEquals("com.brivorix.modules.main_screen.root.MainScreenActivity", className(nextStartedActivity(5000)));
        assertEquals("demo@example.com", AppPreferences.Companion.getLoggedUser());
    }

    @Test
    public void anUnknownGoogleAccountGoesOnToCompleteItsProfile() throws Exception {
        signInWithGoogle("gina@example.com");

        Intent next = nextStartedActivity(5000);
        assertEquals("com.brivorix.modules.complete_profile.CompleteProfileActivity", className(next));
        // A social registration is flagged with REGISTER_TYPE_SOCIAL, unlike the e-mail flag sent
        // from sign-up.
        assertEquals("REGISTER_TYPE_SOCIAL", next.getStringExtra("key_register_type_flow"));
        RegistrationData data = next.getParcelableExtra("key_user_register_email");
        assertEquals("gina@example.com", data.email);
        assertEquals("Gina", data.firstName);
        assertEquals("google", data.provider);
        assertEquals("g-gina@example.com", data.socialProviderId);
        // Only a prefix of the token is checked, so the rest of its value may vary.
        assertTrue("the Google access token goes along", data.googleAccessToken.startsWith("ya29."));
    }

    private void signInWithFacebook(String email) {
        System.setProperty("brivorix.facebook.token", "fb-token");
        System.setProperty("brivorix.facebook.id", "fb-" + email);
        System.setProperty("brivorix.facebook.email", email);
        activity.findViewById(R.id.btn_sign_in_with_facebook).performClick();
    }

    @Test
    public void aKnownFacebookAccountOpensTheMainScreen() throws Exception {
        signInWithFacebook("demo@example.com");

        assertEquals("com.brivorix.modules.main_screen.root.MainScreenActivity", className(nextStartedActivity(5000)));
        assertEquals("demo@example.com", AppPreferences.Companion.getLoggedUser());
    }

    @Test
    public void anUnknownFacebookAccountGoesOnToCompleteItsProfile() throws Exception {
        signInWithFacebook("fred@example.com");

        Intent next = nextStartedActivity(5000);
        assertEquals("com.brivorix.modules.complete_profile.CompleteProfileActivity", className(next));
        RegistrationData data = next.getParcelableExtra("key_user_register_email");
        // For Facebook the provider is fb, and its token is carried in the same googleAccessToken
        // field.
        assertEquals("fb", data.provider);
        assertEquals("fb-fred@example.com", data.socialProviderId);
        assertEquals("fb-token", data.googleAccessToken);
    }

    @Test
    public void aGoogleResultWithoutAnAccountTurnsLoadingOffAndSaysSo() {
        // Starting Google sign-in shows the progress bar while the request is open.
        activity.findViewById(R.id.btn_sign_in_with_google).performClick();
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(activity.findViewById(R.id.progress_bar));

        // An OK result with an empty intent carries no account. The screen must still remove the
        // spinner and show a message.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent());

        assertNull("the spinner is gone", activity.findViewById(R.id.progress_bar));
        assertNotNull(ShadowToast.getTextOfLatestToast());
    }
}
