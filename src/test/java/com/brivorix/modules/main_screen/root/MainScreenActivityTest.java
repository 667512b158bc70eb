/*
 * Opens the main screen on a fresh install, clicks each menu button and checks which activity each
 * one starts. The profile, wallet and card buttons are told apart by component class. The three
 * content buttons all start the same screen and differ only in their key_content_type extra.
 */
package com.brivorix.modules.main_screen.root;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;


import com.brivorix.R;
import com.brivorix.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J13: the main screen's menu. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        TestBackend.freshInstall();
    }

    /**
     * Idling runs any posted click work. getNextStartedActivity then removes the intent from the
     * queue, so each tap's check sees only its own start.
     */
    private Intent tap(MainScreenActivity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void eachMenuButtonOpensItsScreen() {
        MainScreenActivity screen = Robolectric.buildActivity(MainScreenActivity.class).setup().get();

        assertEquals("com.brivorix.modules.my_profile.MyProfileActivity", tap(screen, R.id.profile).getComponent().getClassName());
        assertEquals("com.brivorix.modules.wallet.WalletActivity", tap(screen, R.id.wallet).getComponent().getClassName());
        assertEquals("com.brivorix.modules.cards.CardActivity", tap(screen, R.id.card).getComponent().getClassName());
        assertEquals("curated", tap(screen, R.id.hey).getStringExtra("key_content_type"));
        assertEquals("hot", tap(screen, R.id.hot).getStringExtra("key_content_type"));
        assertEquals("favourite", tap(screen, R.id.likes).getStringExtra("key_content_type"));
    }
}
