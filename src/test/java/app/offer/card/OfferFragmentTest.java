/*
 * Shows the offer fragment in a bare host activity for the signed-in demo user. setUp stores a
 * real scan result from the test backend as the offer payload, as the scan flow would. fetch uses
 * the app's own client either to submit that scan or to list saved offers, and waits until the
 * listener delivers a response. The redeem test checks the rendered texts and images, then checks
 * that the click starts CardActivity and that the offer is saved on the backend. The send test
 * checks that a chooser wraps a share intent whose link carries the offer's deep link.
 */
package app.offer.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.model.Offer;
import app.api.model.OffersResponse;
import app.cache.request.RequestListener;
import app.network.api.WebApiClient;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import app.testhost.FragmentHostActivity;
import com.brivorix.testing.SignedInUser;

import com.brivorix.R;
import com.brivorix.modules.cards.CardActivity;
import com.brivorix.testing.TestBackend;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J15: the offer a scan found is shown, redeemed (saved with the backend, then the cards) and shared (its link). */
@RunWith(RobolectricTestRunner.class)
public class OfferFragmentTest {
    private String user;
    private String token;

    @Before
    public void setUp() throws Exception {
        TestBackend.server();
        TestBackend.freshInstall();
        SignedInUser.demo();
        user = AppPreferences.Companion.getLoggedUser();
        // Both fields must be set before the fetch call below, because fetch passes them to the
        // client.
        token = UserSessionPreferences.Companion.forUser(user).getAccessToken();
        // the scan of the cereal, stored as the scan result screen stores it
        AppPreferences.Companion.setOfferPayload(fetch(true));
    }

    /** POST scan for the cereal target, or GET savedOffers, through the app's client. */
    private OffersResponse fetch(boolean scan) throws Exception {
        // Only onSuccess records anything. An error or an expired session leaves the list empty,
        // so the wait fails without saying why.
        List<OffersResponse> got = new ArrayList<>();
        RequestListener<OffersResponse> listener = new RequestListener<OffersResponse>() {
            @Override public void onError(Exception e) {}
            @Override public void onSessionExpired() {}
            @Override public void onNoInternet() {}
            @Override public void onSuccess(OffersResponse response) { got.add(response); }
        };
        if (scan) WebApiClient.getInstance().submitScan(user, "target-cereal", token, listener);
        else WebApiClient.getInstance().getUserOffers(user, token, listener);
        assertTrue(TestBackend.await(() -> !got.isEmpty(), 5000));
        return got.get(0);
    }

    private FragmentHostActivity showOffer() {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        host.show(new OfferFragment());
        return host;
    }

    @Test
    public void redeemSavesTheOfferAndOpensTheCards() throws Exception {
        FragmentHostActivity host = showOffer();
        assertEquals("20% off Crunchy Oat Cereal", ((TextView) host.findViewById(R.id.offer_description)).getText().toString());
        assertEquals("15 tokens", ((TextView) host.findViewById(R.id.ktc_token_amount)).getText().toString());
        // The day count is worked out from today when the test runs, so the expected text tracks
        // the fragment's countdown on any day.
        long left = java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(), java.time.LocalDate.of(2030, 12, 31));
        assertEquals("Expires in " + left + " days", ((TextView) host.findViewById(R.id.expires_text_view)).getText().toString());
        // the brand images are the offer's two images (Picasso hands loaded images over in 200 ms batches)
        TestBackend.waitFor(() -> {
            // Each poll advances the main looper so queued image deliveries run. waitFor repeats
            // this until both brand views hold a drawable.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return ((ImageView) host.findViewById(R.id.first_brand)).getDrawable() != null
                    && ((ImageView) host.findViewById(R.id.second_brand)).getDrawable() != null;
        });

        host.findViewById(R.id.redeem_now_button).performClick();
        // Redeeming must start the cards screen. Whether the offer was saved is then checked on
        // the backend, not in the interface.
        Intent started = TestBackend.nextStartedActivity(5000);
        assertNotNull(started);
        assertEquals(CardActivity.class.getName(), started.getComponent().getClassName());
        List<Long> saved = new ArrayList<>();
        OffersResponse savedOffers = fetch(false);
        for (Offer offer : savedOffers.savedOffers) saved.add(offer.id);
        // The list of saved ids doubles as the failure message.
        assertTrue(saved.toString(), saved.contains(101L));
    }

    @Test
    public void sendSharesTheOffersLink() throws Exception {
        FragmentHostActivity host = showOffer();
        host.findViewById(R.id.send_button).performClick();
        // Send must start a chooser, and the share intent travels inside it as EXTRA_INTENT.
        Intent chooser = TestBackend.nextStartedActivity(5000);
        assertNotNull(chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(share);
        // the dynamic link carries the offer's deep link
        assertEquals("https://app-links.example?cardCode=101", Uri.parse(share.getStringExtra(Intent.EXTRA_TEXT)).getQueryParameter("link"));
    }
}
