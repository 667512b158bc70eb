/*
 * Walks onboarding to its last page, presses the sign-in button there, and checks that the sign-in
 * activity is started and onboarding finishes. It then launches the splash activity and expects it
 * to route to sign-in as well, so reaching the last page must leave a stored mark that the next
 * start reads. TestBackend.freshInstall runs before the test so that mark starts out unset.
 */
package com.brivorix.modules.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.brivorix.testing.TestBackend.nextStartedActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brivorix.testing.TestBackend;

import com.brivorix.R;
import com.brivorix.modules.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J3/J7/J1: onboarding's last page is the sign-up screen; once reached, the next start goes to sign-in. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingExitTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        TestBackend.freshInstall();
    }

    @Test
    public void theLastPageIsSignUpAndTheNextStartGoesToSignIn() throws Exception {
        OnboardingActivity activity = Robolectric.buildActivity(OnboardingActivity.class).setup().get();
        // Pages are selected one at a time and the looper is drained after each, so every page's
        // change handling runs in turn, as it would when swiping.
        for (int page = 1; page <= 6; page++) {
            activity.viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
        }

        activity.findViewById(R.id.btn_show_sign_in_screen).performClick();
        assertEquals("com.brivorix.modules.signin.SignInActivity", nextStartedActivity(100).getComponent().getClassName());
        assertTrue(activity.isFinishing());

        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("com.brivorix.modules.signin.SignInActivity", nextStartedActivity(3000).getComponent().getClassName());
    }
}
