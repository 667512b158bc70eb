package com.brivorix.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.storage.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J2: the splash keeps the codes of an incoming link for the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class IncomingLinkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        AppPreferences.instance = null;
        AppPreferences.initialize(app);
    }

    private static String stored(String key) {
        return AppPreferences.Companion.getInstance().preferences.getString(key, null);
    }

    private void open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCardLinkKeepsItsOfferCode() {
        open("https://app-links.example?cardCode=101");
        assertEquals("101", stored("key_dynamic_link_offer_code"));
        assertNull(stored("key_dynamic_linc_content_code"));
    }

    @Test
    public void aContentLinkKeepsItsContentCode() {
        open("https://app-links.example?contentCode=4");
        assertEquals("4", stored("key_dynamic_linc_content_code"));
        assertNull(stored("key_dynamic_link_offer_code"));
    }

    @Test
    public void anInviteLinkKeepsItsCodeForTheRegistration() {
        open("https://app-links.example/?link=https%3A%2F%2Fapp-links.example%3FinviteCode%3DABCD2345");
        assertEquals("ABCD2345", AppPreferences.Companion.getDynamicLinkCode());
    }
}
