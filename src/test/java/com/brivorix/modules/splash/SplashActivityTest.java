/*
 * Checks where the splash activity routes after its delay. It goes to onboarding on a fresh
 * install, to sign-in once onboarding is marked seen and no user is signed in, and nowhere if the
 * splash is paused and stopped before the delay ends. Each test resets the process-wide
 * AppPreferences, so no stored flag carries over.
 */
package com.brivorix.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.brivorix.testing.TestBackend.nextStartedActivity;

import android.app.Application;
import android.content.Intent;

import app.storage.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J1: the launcher routes after its delay. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Each test is a fresh install: the app's process-wide store is bound to this test's application. */
    @Before
    public void freshInstall() {
        AppPreferences.instance = null;
        AppPreferences.initialize(app);
    }

    @Test
    public void freshInstallShowsOnboardingAfterTheSplash() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // A short poll that finds nothing shows the splash holds for its delay before routing.
        assertNull("the splash stays for its delay", nextStartedActivity(500));

        // A longer poll covers the whole delay, after which onboarding must have started.
        Intent next = nextStartedActivity(3000);
        assertEquals("com.brivorix.modules.onboarding.OnboardingActivity", next.getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }

    @Test
    public void seenOnboardingWithoutASignedInUserLeadsToSignIn() throws Exception {
        AppPreferences.Companion.getInstance().preferences.edit().putBoolean("key_onboarding", true).commit();
        Robolectric.buildActivity(SplashActivity.class).setup();

        Intent next = nextStartedActivity(3000);
        assertEquals("com.brivorix.modules.signin.SignInActivity", next.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashCancelsItsNavigation() throws Exception {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Pausing and stopping before the delay ends must cancel the pending navigation, so
        // nothing is started within the wait.
        splash.pause().stop();

        assertNull(nextStartedActivity(2000));
    }
}
