/*
 * Builds the sign-up activity and clicks its buttons, checking which activity each button starts.
 * E-mail sign-up opens the complete-profile screen in its e-mail flow, and the sign-in link opens
 * sign-in and finishes sign-up. A last test recreates the activity and expects its buttons to be
 * shown again.
 */
package com.brivorix.modules.signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivorix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J7: the sign-up screen's e-mail and sign-in buttons reach their screens (Google and Facebook: SignInActivityTest). */
@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call builds a new activity and drains the main looper before clicking, so start-up work
     * is done when the click lands.
     */
    private Activity click(int buttonId) {
        Activity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(buttonId).performClick();
        return activity;
    }

    @Test
    public void emailSignUpOpensTheCompleteProfileForm() {
        click(R.id.btn_sign_up_with_email);

        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals("com.brivorix.modules.complete_profile.CompleteProfileActivity", next.getComponent().getClassName());
        // The extra marks this start as the e-mail registration flow, unlike the
        // REGISTER_TYPE_SOCIAL value that social sign-in sends.
        assertEquals("REGISTER_TYPE_EMAIL", next.getStringExtra("key_register_type_flow"));
    }

    @Test
    public void theSignInLinkOpensSignIn() {
        Activity activity = click(R.id.btn_show_sign_in_screen);

        assertEquals("com.brivorix.modules.signin.SignInActivity", shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aRecreatedScreenStillShowsItsButtons() {
        // Recreating the activity, as on a configuration change, must rebuild its buttons. isShown
        // needs the button and all its parents visible.
        org.robolectric.android.controller.ActivityController<SignUpActivity> controller = Robolectric.buildActivity(SignUpActivity.class).setup();
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(controller.get().findViewById(R.id.btn_sign_up_with_email).isShown());
    }
}
