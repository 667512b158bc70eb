/*
 * Robolectric tests of the wallet screen against the backend replacement. Before each test the
 * shared server is started, the app's stores are rebound and the seed user is signed in. Each test
 * then builds WalletActivity, waits on the main looper for the asynchronous result and checks what
 * the screen shows or starts.
 */
package com.brivorix.modules.wallet;

import static com.brivorix.testing.TestBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.brivorix.R;
import com.brivorix.testing.SignedInUser;
import com.brivorix.testing.TestBackend;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J21: the wallet shows the replacement's figures; "send more" shares an invite link. */
@RunWith(RobolectricTestRunner.class)
public class WalletActivityTest {

    private SignedInUser user;

    @Before
    public void signedIn() throws Exception {
        // The order matters: the SignedInUser constructor writes into AppPreferences and
        // UserSessionPreferences, so freshInstall has to bind those stores before demo() signs in.
        TestBackend.server();
        TestBackend.freshInstall();
        user = SignedInUser.demo();
    }

    private static String text(WalletActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theFiguresComeFromTheBackend() throws Exception {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        // The balance view stays empty until the backend's answer is delivered on the main looper,
        // so reading the figures before this wait would compare against an empty string.
        waitFor(() -> text(activity, R.id.user_balance).length() > 0);

        // These are the seed user's figures after a fresh install: the balance equals the earned
        // amount because spent and received are both zero.
        assertEquals("Tokens 25.00", text(activity, R.id.user_balance));
        assertEquals("Tokens 25.00", text(activity, R.id.user_earned));
        assertEquals("Tokens 0.00", text(activity, R.id.user_spent));
        assertEquals("Tokens 0.00", text(activity, R.id.user_received));
    }

    @Test
    public void sendMoreSharesALinkWithTheInviteCode() throws Exception {
        WalletActivity activity = Robolectric.buildActivity(WalletActivity.class).setup().get();
        activity.findViewById(R.id.btn_send_more).performClick();

        // The one-element array lets the lambda store the started intent, because a lambda may
        // capture only effectively final locals.
        Intent[] chooser = new Intent[1];
        waitFor(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        // The expected code is fetched afterwards with the same user's token, so this assertion
        // holds only if the backend gives this user the same code on every call.
        String code = user.call("POST", "friend/invite", null).get("code").getAsString();
        // The shared link carries the deep link the splash reads back (J2).
        assertEquals("https://app-links.example?inviteCode=" + code, Uri.parse(link).getQueryParameter("link"));
    }
}
