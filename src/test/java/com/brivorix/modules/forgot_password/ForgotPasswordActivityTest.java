/*
 * Walks the password-reset flow on the real screen against the test backend: enter an e-mail, type
 * the mailed four-digit code, then save a new password. Network calls made directly through
 * WebApiClient report their result through recorder() into the outcome queue, which awaitOutcome
 * drains oldest first. The reset test registers its own account first and switches email to it, so
 * the seed account keeps its password. Other tests cover a wrong code, local password rules and a
 * recreated screen.
 */
package com.brivorix.modules.forgot_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import app.api.model.AuthTokens;
import app.api.model.ConfirmationResponse;
import app.api.model.TokenPair;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.network.api.WebApiClient;

import com.brivorix.R;
import com.brivorix.server.BackendServer;
import com.brivorix.testing.TestBackend;
import com.brivorix.widget.SignFlowEditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J12: e-mail, the mailed code, a new password, then sign-in. */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest {
    /**
     * Not final because registerAccount switches it, and requestAndTypeCode and signIn always use
     * the current value.
     */
    private String email = "demo@example.com";
    private BackendServer server;
    private Context app;
    private ForgotPasswordActivity screen;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.server();
        app = TestBackend.freshInstall();
        screen = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
    }

    /**
     * SignFlowEditText wraps an EditText, so the text is set on the inner field.
     */
    private void type(int fieldId, String text) {
        ((SignFlowEditText) screen.findViewById(fieldId)).getEditText().setText(text);
    }

    /** The user asks for a code and types it (a wrong one when asked). */
    private void requestAndTypeCode(boolean wrong) throws Exception {
        type(R.id.email_input_field, email);
        screen.findViewById(R.id.btn_send).performClick();
        // The code input is inflated only after the send succeeds, so its presence marks the next
        // step, waited for up to 5 seconds.
        assertTrue(TestBackend.await(() -> screen.findViewById(R.id.verification_input_field) != null, 5000));
        String code = server.lastMailedCode(email);
        // Picks a code that surely differs from the mailed one: "1111" if the real code is "0000",
        // otherwise "0000".
        if (wrong) code = code.equals("0000") ? "1111" : "0000";
        int[] ids = {R.id.first, R.id.second, R.id.third, R.id.four};
        // One digit goes into each of the four boxes, so the mailed code must be four characters
        // long.
        for (int i = 0; i < 4; i++) ((EditText) screen.findViewById(ids[i])).setText(code.substring(i, i + 1));
        screen.findViewById(R.id.btn_confirm).performClick();
    }

    /**
     * Shared by every recorder, in arrival order.
     */
    private final List<String> outcome = new ArrayList<>();

    /**
     * Maps each callback to one word ("ok", "refused", "expired", "offline"), so tests can compare
     * outcomes as strings.
     */
    private <T extends BaseResponse> RequestListener<T> recorder() {
        return new RequestListener<T>() {
            @Override public void onError(Exception e) { outcome.add("refused"); }
            @Override public void onSessionExpired() { outcome.add("expired"); }
            @Override public void onNoInternet() { outcome.add("offline"); }
            @Override public void onSuccess(T result) { outcome.add("ok"); }
        };
    }

    private String awaitOutcome() throws Exception {
        assertTrue(TestBackend.await(() -> !outcome.isEmpty(), 5000));
        // Removes the oldest outcome, so sequential calls each read their own result.
        return outcome.remove(0);
    }

    private String signIn(String password) throws Exception {
        WebApiClient.getInstance().login(email, password.toCharArray(), this.<TokenPair>recorder());
        return awaitOutcome();
    }

    /** An account of its own, so the seed user keeps its password for the other tests. */
    private void registerAccount(String newEmail, String password) throws Exception {
        // Each step must report "ok" before the next starts: the e-mail is sent, the mailed code
        // verified, then the account registered.
        WebApiClient.getInstance().sendVerificationEmail(newEmail, this.<BaseResponse>recorder());
        assertEquals("ok", awaitOutcome());
        WebApiClient.getInstance().verifyEmailCode(newEmail, server.lastMailedCode(newEmail), this.<ConfirmationResponse>recorder());
        assertEquals("ok", awaitOutcome());
        WebApiClient.getInstance().register(newEmail, password, "Rita", "Reset", "Italy", null, this.<AuthTokens>recorder());
        assertEquals("ok", awaitOutcome());
        email = newEmail;
    }

    @Test
    public void aResetWithTheMailedCodeLetsTheNewPasswordSignIn() throws Exception {
        registerAccount("reset.user@example.com", "Old12345");
        requestAndTypeCode(false);
        assertTrue(TestBackend.await(() -> screen.findViewById(R.id.btn_save) != null, 5000));
        type(R.id.password_input_field, "Fresh5678");
        screen.findViewById(R.id.btn_save).performClick();

        // The save is followed by the sign-in screen starting and this screen finishing.
        Intent next = TestBackend.nextStartedActivity(5000);
        assertNotNull(next);
        assertEquals("com.brivorix.modules.signin.SignInActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("ok", signIn("Fresh5678"));
        // Both passwords are tried, proving the reset replaced the old one on the backend rather
        // than adding one.
        assertEquals("refused", signIn("Old12345"));
    }

    @Test
    public void aWrongCodeShowsItsMessageAndStaysOnTheCode() throws Exception {
        requestAndTypeCode(true);
        assertTrue(TestBackend.await(() -> app.getString(R.string.wrong_verification_code).equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The save button does not exist, so the screen stayed on the code step.
        assertNull(screen.findViewById(R.id.btn_save));
    }

    @Test
    public void aPasswordBreakingTheRulesIsRefusedOnTheScreen() throws Exception {
        requestAndTypeCode(false);
        assertTrue(TestBackend.await(() -> screen.findViewById(R.id.btn_save) != null, 5000));
        // Six characters fail the length rule. "nodigitshere" passes the length but has no digit,
        // so it gets the other message, in the same error label.
        type(R.id.password_input_field, "short1");
        screen.findViewById(R.id.btn_save).performClick();
        TextView error = screen.findViewById(R.id.password_input_field).findViewById(R.id.error_text_label);
        assertEquals(app.getString(R.string.password_count_error), error.getText().toString());

        type(R.id.password_input_field, "nodigitshere");
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals(app.getString(R.string.password_error), error.getText().toString());
        // A condition that is never true turns await into a plain 300 ms pause, which gives any
        // stray request time to start a screen.
        TestBackend.await(() -> false, 300);
        assertNull("no reset was sent", shadowOf((Application) app).getNextStartedActivity());
        // A login with the refused password fails, so that password was never sent.
        assertEquals("refused", signIn("nodigitshere"));
    }

    @Test
    public void aRecreatedScreenStillShowsItsForm() throws Exception {
        org.robolectric.android.controller.ActivityController<ForgotPasswordActivity> controller = Robolectric.buildActivity(ForgotPasswordActivity.class).setup();
        controller.recreate();
        // A 100 ms pause lets the recreated fragments attach before checking the form.
        TestBackend.await(() -> false, 100);
        assertTrue(controller.get().findViewById(R.id.email_input_field).isShown());
    }
}
