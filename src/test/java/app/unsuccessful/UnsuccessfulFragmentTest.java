/*
 * Hosts the unsuccessful-scan fragment for the signed-in demo user and waits for the reward amount
 * the backend reports. The same amount must also be stored in that user's session preferences as
 * 10.0. Tapping the earn button must start VideoActivity for a result with request code 445, read
 * from the shadow's record of started activities.
 */
package app.unsuccessful;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import app.storage.UserSessionPreferences;
import app.testhost.FragmentHostActivity;
import com.brivorix.testing.SignedInUser;

import com.brivorix.R;
import com.brivorix.modules.take_video.VideoActivity;
import com.brivorix.testing.TestBackend;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** J18: the unsuccessful scan offers the backend's video reward and leads to the reward video. */
@RunWith(RobolectricTestRunner.class)
public class UnsuccessfulFragmentTest {

    @Before
    public void setUp() throws Exception {
        TestBackend.server();
        TestBackend.freshInstall();
        SignedInUser.demo();
    }

    @Test
    public void theRewardComesFromTheBackendAndEarnCoinsOpensTheVideo() throws Exception {
        FragmentHostActivity host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        host.show(new UnsuccessfulFragment());
        TextView amount = host.findViewById(R.id.ktc_token_amount);

        // The displayed text doubles as the failure message, so a timeout shows what the view held
        // instead.
        assertTrue(amount.getText().toString(), TestBackend.await(() -> amount.getText().toString().equals("earn 10 tokens"), 5000));
        // A delta of 0.0 requires the stored reward to be exactly 10.
        assertEquals(10.0, UserSessionPreferences.Companion.forUser("demo@example.com").getTakeVideoRewardAmount(), 0.0);

        host.findViewById(R.id.earn_coins_button).performClick();
        // Only activities started for a result are recorded here, so the click must use the
        // for-result path to pass.
        ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(VideoActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(445, started.requestCode);
    }
}
