/*
 * Opens the splash activity with view intents that carry link parameters and checks where each
 * code is stored in AppPreferences. It then signs in to the main screen and checks that the screen
 * the code names is shown. Card codes lead to the offer fragment and are removed after use,
 * content codes lead to the curated content activity, and invite codes are kept for registration.
 * The Evvivo classes are shadowed, and the engine is reset after each test.
 */
package com.brivorix.modules.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import app.api.model.ContentResponse;
import app.api.model.OffersResponse;
import app.storage.AppPreferences;

import com.brivorix.device.evvivo.EvvivoEngine;
import com.brivorix.device.evvivo.ShadowCameraManagerInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceResponseInternal;
import com.brivorix.device.evvivo.ShadowEvvivoSDKInternal;
import com.brivorix.device.evvivo.ShadowTargetInformationsInternal;
import com.brivorix.modules.curated_content.CuratedContentActivity;
import com.brivorix.modules.main_screen.root.MainScreenActivity;
import com.brivorix.testing.TestBackend;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J2: an incoming link's codes are kept by the splash and used by the screens they name. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evvivo", shadows = {ShadowEvvivoSDKInternal.class, ShadowCameraManagerInternal.class,
        ShadowCloudRecognitionServiceInternal.class, ShadowCloudRecognitionServiceResponseInternal.class,
        ShadowTargetInformationsInternal.class})
public class IncomingLinkTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void freshInstall() {
        TestBackend.freshInstall();
    }

    @After
    public void tearDown() {
        EvvivoEngine.reset();
    }

    // Reads a stored AppPreferences string, giving null when the key is absent.
    private static String stored(String key) {
        return AppPreferences.Companion.getInstance().preferences.getString(key, null);
    }

    // Builds the splash with an ACTION_VIEW intent for the link and drains the main looper, so the
    // splash has stored the codes before the test reads them.
    private void open(String link) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        Robolectric.buildActivity(SplashActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aCardLinkOpensItsOffer() throws Exception {
        open("https://app-links.example?cardCode=102");
        assertEquals("102", stored("key_dynamic_link_offer_code"));

        MainScreenActivity screen = TestBackend.mainScreenSignedIn();
        // The offer fragment appears only after the signed-in main screen has loaded, so it is
        // awaited.
        assertTrue(TestBackend.await(() -> screen.getSupportFragmentManager().findFragmentByTag("OfferFragment") != null, 5000));
        // The offer shown is the one stored as JSON under key_offer_data, and its id must match
        // the code 102 from the link.
        OffersResponse shown = new Gson().fromJson(stored("key_offer_data"), OffersResponse.class);
        assertEquals(102, shown.offers.get(0).id);
        // The code is removed after use, so a later main screen will not reopen the same offer.
        assertNull("the code is used once", stored("key_dynamic_link_offer_code"));
    }

    @Test
    public void aContentLinkOpensItsContent() throws Exception {
        open("https://app-links.example?contentCode=4");
        assertEquals("4", stored("key_dynamic_linc_content_code"));

        TestBackend.mainScreenSignedIn();
        // the splash of open() may still start its own next screen meanwhile: only the content screen counts
        Intent next = TestBackend.nextStartedActivity(CuratedContentActivity.class, 5000);
        assertNotNull(next);
        // A single content item is opened, and its data is stored as JSON under key_content_code.
        assertEquals("single", next.getStringExtra("key_content_type"));
        ContentResponse content = new Gson().fromJson(stored("key_content_code"), ContentResponse.class);
        assertEquals(4, (int) content.content.id);
    }

    @Test
    public void anInviteLinkKeepsItsCodeForTheRegistration() {
        // The invite code sits inside a percent-encoded link parameter, so the splash must decode
        // the outer link to find inviteCode=ABCD2345.
        open("https://app-links.example/?link=https%3A%2F%2Fapp-links.example%3FinviteCode%3DABCD2345");
        assertEquals("ABCD2345", AppPreferences.Companion.getDynamicLinkCode());
    }
}
