/*
 * Walks the registration screens end to end against the test backend. The chain runs through the
 * profile form, the country picker, the mailed verification code and the privacy consent, and ends
 * on the signed-in main screen. Static helpers act as the user would on each screen. follow()
 * turns each activity the app starts into a running one, so the chain only moves on when the app
 * really starts the next screen. The server records the code it mails, which lets a test enter a
 * wrong code first and then the right one. Other tests check that invalid input sends nothing and
 * that recreated screens still show their step.
 */
package com.brivorix.modules.complete_profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.model.RegistrationData;
import app.place.SelectPlaceDialog;
import app.profile.complete.CompleteProfileFragment;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;

import com.brivorix.R;
import com.brivorix.modules.privacy.PrivacyActivity;
import com.brivorix.modules.verification.VerificationCodeActivity;
import com.brivorix.server.BackendServer;
import com.brivorix.testing.TestBackend;
import com.brivorix.widget.SignFlowEditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J8, J10, J11: a new e-mail account; J9: a social account pre-filled from its provider. */
@RunWith(RobolectricTestRunner.class)
public class CompleteProfileActivityTest {
    private BackendServer server;
    private Context app;

    @Before
    public void setUp() {
        server = TestBackend.server();
        // freshInstall returns the context later used to look up strings and to check that no
        // activity was started.
        app = TestBackend.freshInstall();
    }

    /** Waits for the app to start an activity of that class and starts it as the phone would. */
    static <T extends Activity> T follow(Class<T> cls) throws InterruptedException {
        // Takes the next started intent for that class within 5000 ms and fails with the class
        // name if none comes. Building the activity from that intent hands it the extras the app
        // put there.
        Intent next = TestBackend.nextStartedActivity(cls, 5000);
        assertNotNull("starts " + cls.getSimpleName(), next);
        return Robolectric.buildActivity(cls, next).setup().get();
    }

    /**
     * SignFlowEditText wraps an EditText, and the text goes into the inner field.
     */
    static void type(Activity a, int fieldId, String text) {
        ((SignFlowEditText) a.findViewById(fieldId)).getEditText().setText(text);
    }

    /** The user opens the country picker, searches and picks the country, and confirms. */
    static void pickCountry(FragmentActivity a, String prefix) throws InterruptedException {
        // Clicking the country field opens SelectPlaceDialog as a child fragment of the form.
        a.findViewById(R.id.country_input_field).performClick();
        CompleteProfileFragment form = (CompleteProfileFragment) a.getSupportFragmentManager().findFragmentByTag("CompleteProfileFragment");
        SelectPlaceDialog[] dialog = new SelectPlaceDialog[1];
        // The dialog is caught through a one-element array because a lambda can only read
        // effectively final locals. The wait also requires recyclerView, so the dialog's views
        // exist.
        assertTrue(TestBackend.await(() -> (dialog[0] = (SelectPlaceDialog) form.getChildFragmentManager()
                .findFragmentByTag(SelectPlaceDialog.TAG)) != null && dialog[0].recyclerView != null, 3000));
        dialog[0].searchInput.setText(prefix);
        RecyclerView list = dialog[0].recyclerView;
        // The prefix must narrow the list to exactly one country, or the wait fails.
        assertTrue(TestBackend.await(() -> list.getAdapter().getItemCount() == 1, 3000));
        // An explicit measure and layout at 1000 × 1000 binds the first row, so
        // findViewHolderForAdapterPosition(0) has a holder to click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // OK is enabled only after a row is picked.
        assertTrue(dialog[0].okButton.isEnabled());
        dialog[0].okButton.performClick();
        // Awaiting a condition that is always false serves as a pause of about 100 ms. It gives
        // the dialog time to close and the choice time to reach the form; later tests pause the
        // same way.
        TestBackend.await(() -> false, 100);
    }

    /** The user accepts both privacy boxes and gets started; the main screen opens signed in. */
    static void acceptPrivacyAndGetStarted(Context app, String email) throws InterruptedException {
        PrivacyActivity privacy = follow(PrivacyActivity.class);
        privacy.findViewById(R.id.btn_nothing).performClick();
        TestBackend.await(() -> privacy.findViewById(R.id.btn_get_started) != null, 2000);
        Button getStarted = privacy.findViewById(R.id.btn_get_started);
        // Get started stays disabled until both privacy boxes are checked.
        assertFalse(getStarted.isEnabled());
        ((CheckBox) privacy.findViewById(R.id.btn_read)).setChecked(true);
        assertFalse("both boxes are needed", getStarted.isEnabled());
        ((CheckBox) privacy.findViewById(R.id.btn_accept)).setChecked(true);
        getStarted.performClick();

        follow(com.brivorix.modules.main_screen.root.MainScreenActivity.class);
        // The privacy screen finishes once the main screen starts, and by then the logged user and
        // that user's access token are stored.
        assertTrue(privacy.isFinishing());
        assertEquals(email, AppPreferences.Companion.getLoggedUser());
        assertNotNull(UserSessionPreferences.Companion.forUser(email).getAccessToken());
    }

    static void typeCode(Activity a, String code) {
        int[] ids = {R.id.first, R.id.second, R.id.third, R.id.four};
        // Each of the four fields takes one character. The code must therefore have at least four
        // characters, or substring throws.
        for (int i = 0; i < 4; i++) ((EditText) a.findViewById(ids[i])).setText(code.substring(i, i + 1));
        a.findViewById(R.id.btn_confirm).performClick();
    }

    @Test
    public void aNewEmailAccountIsVerifiedRegisteredAndSignedIn() throws Exception {
        String email = "new.user@example.com";
        Intent start = new Intent(app, CompleteProfileActivity.class).putExtra("key_register_type_flow", "REGISTER_TYPE_EMAIL");
        CompleteProfileActivity form = Robolectric.buildActivity(CompleteProfileActivity.class, start).setup().get();
        type(form, R.id.name_input_field, "Ann");
        type(form, R.id.last_name_input_field, "Lee");
        type(form, R.id.email_input_field, email);
        type(form, R.id.password_input_field, "Secret123");
        Button next = form.findViewById(R.id.btn_next);
        // Every field except the country is filled at this point, so Next stays disabled.
        assertFalse("the country is still missing", next.isEnabled());
        pickCountry(form, "Ger");
        assertTrue(next.isEnabled());
        next.performClick();

        VerificationCodeActivity verify = follow(VerificationCodeActivity.class);
        assertTrue(TestBackend.await(() -> server.lastMailedCode(email) != null, 3000));
        // The code entered here always differs from the mailed one: "1111" if the mail held
        // "0000", otherwise "0000". It must produce the wrong-code toast before the real code is
        // entered.
        typeCode(verify, "0000".equals(server.lastMailedCode(email)) ? "1111" : "0000");
        assertTrue(TestBackend.await(() -> app.getString(R.string.wrong_verification_code).equals(ShadowToast.getTextOfLatestToast()), 3000));
        typeCode(verify, server.lastMailedCode(email));

        acceptPrivacyAndGetStarted(app, email);
    }

    @Test
    public void aSocialAccountRegistersFromItsProviderData() throws Exception {
        RegistrationData google = new RegistrationData();
        google.email = "social.user@example.com";
        google.firstName = "Sam";
        google.lastName = "Ray";
        google.provider = "google";
        google.socialProviderId = "g-4711";
        google.googleAccessToken = "google-token";
        // The sign-in screen hands an unregistered social account over.
        CompleteProfileActivity.Companion.startSocialRegistration(Robolectric.buildActivity(Activity.class).setup().get(), google);
        CompleteProfileActivity form = follow(CompleteProfileActivity.class);
        // Name and e-mail come pre-filled from the provider data. No password is typed and no code
        // step follows: picking the country and pressing Next lead straight to privacy.
        assertEquals("Sam", ((SignFlowEditText) form.findViewById(R.id.name_input_field)).getEditText().getText().toString());
        assertEquals("social.user@example.com", ((SignFlowEditText) form.findViewById(R.id.email_input_field)).getEditText().getText().toString());
        pickCountry(form, "Spa");
        form.findViewById(R.id.btn_next).performClick();

        acceptPrivacyAndGetStarted(app, "social.user@example.com");
    }

    @Test
    public void aMissingOrBadFieldIsMarkedAndNothingIsSent() throws Exception {
        String email = "half.done@example.com";
        Intent start = new Intent(app, CompleteProfileActivity.class).putExtra("key_register_type_flow", "REGISTER_TYPE_EMAIL");
        CompleteProfileActivity form = Robolectric.buildActivity(CompleteProfileActivity.class, start).setup().get();
        // The last name stays empty and the password is all lowercase letters. Both fields must
        // show their error after Next.
        type(form, R.id.name_input_field, "Ann");
        type(form, R.id.email_input_field, email);
        type(form, R.id.password_input_field, "secretpassword");
        pickCountry(form, "Fra");
        form.findViewById(R.id.btn_next).performClick();

        TestBackend.await(() -> false, 300);
        assertEquals(View.VISIBLE, form.findViewById(R.id.last_name_input_field).findViewById(R.id.error_text_label).getVisibility());
        assertEquals(app.getString(R.string.password_error),
                ((android.widget.TextView) form.findViewById(R.id.password_input_field).findViewById(R.id.error_text_label)).getText().toString());
        assertNull("no code was mailed", server.lastMailedCode(email));
        // No code was mailed and no activity was started, so nothing left the form.
        assertNull(shadowOf((android.app.Application) app).getNextStartedActivity());
    }

    @Test
    public void aRecreatedScreenStillShowsItsOneForm() throws Exception {
        Intent start = new Intent(app, CompleteProfileActivity.class).putExtra("key_register_type_flow", "REGISTER_TYPE_EMAIL");
        org.robolectric.android.controller.ActivityController<CompleteProfileActivity> controller =
                Robolectric.buildActivity(CompleteProfileActivity.class, start).setup();
        // recreate destroys and rebuilds the activity. Exactly one fragment afterwards means the
        // restore did not add a second form.
        controller.recreate();
        TestBackend.await(() -> false, 200);

        CompleteProfileActivity form = controller.get();
        assertEquals(1, form.getSupportFragmentManager().getFragments().size());
        assertNotNull(form.findViewById(R.id.name_input_field));
    }

    @Test
    public void recreatedCodeAndPrivacyScreensStillShowTheirStep() throws Exception {
        // Each screen receives the e-mail extra that the app passes on to it.
        org.robolectric.android.controller.ActivityController<VerificationCodeActivity> code = Robolectric.buildActivity(VerificationCodeActivity.class,
                new Intent(app, VerificationCodeActivity.class).putExtra("key_user_email", "new.user@example.com")).setup();
        code.recreate();
        org.robolectric.android.controller.ActivityController<PrivacyActivity> privacy = Robolectric.buildActivity(PrivacyActivity.class,
                new Intent(app, PrivacyActivity.class).putExtra("key_user_email_privacy", "new.user@example.com")).setup();
        privacy.recreate();
        TestBackend.await(() -> false, 200);

        // isShown requires the view and all its ancestors to be visible, so each recreated screen
        // must really show its step.
        assertTrue(code.get().findViewById(R.id.first).isShown());
        assertTrue(privacy.get().findViewById(R.id.btn_nothing).isShown());
    }
}
