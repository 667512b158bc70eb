/*
 * Drives the main screen's product scan with the recognition SDK replaced by shadow classes.
 * EvvivoEngine chooses what the camera sees and whether recognition fails. Each test starts from a
 * fresh install with the user signed in and the main looper drained. It then taps the scan button
 * and waits for one outcome: an offer fragment, an ended scan, or an error text anywhere in the
 * window. cloud() reaches through the camera fragment's scanner to the cloud service so tests can
 * read whether continuous recognition is still running. EvvivoEngine.reset runs after each test,
 * so the next test configures its own target and failure.
 */
package app.camera.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.evvivo.render.CloudScanRenderer;
import app.storage.AppPreferences;

import com.brivorix.R;
import com.brivorix.device.evvivo.EvvivoEngine;
import com.brivorix.device.evvivo.ShadowCameraManagerInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceResponseInternal;
import com.brivorix.device.evvivo.ShadowEvvivoSDKInternal;
import com.brivorix.device.evvivo.ShadowTargetInformationsInternal;
import com.brivorix.modules.main_screen.root.MainScreenActivity;
import com.brivorix.testing.TestBackend;
import com.evvivo.common.internal.EvvivoErrorInternal;
import com.evvivo.common.permission.PermissionManager;
import com.evvivo.common.permission.impl.PermissionRequester;
import com.evvivo.tracker.internal.CloudRecognitionServiceInternal;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J14: scanning a product with the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evvivo", shadows = {ShadowEvvivoSDKInternal.class, ShadowCameraManagerInternal.class,
        ShadowCloudRecognitionServiceInternal.class, ShadowCloudRecognitionServiceResponseInternal.class,
        ShadowTargetInformationsInternal.class})
public class CameraScreenFragmentTest {

    private MainScreenActivity screen;

    /** The user has signed in (demo@example.com) and allowed the camera; the main screen shows the camera. */
    @Before
    public void setUp() throws Exception {
        TestBackend.freshInstall();
        screen = TestBackend.mainScreenSignedIn();
        // Runs queued main-thread work so the camera fragment is attached and can be found by tag
        // before any click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        EvvivoEngine.reset();
    }

    // Both casts assume the scanner is a CloudScanRenderer whose cloudService is the internal
    // service class; any other scanner would throw ClassCastException here.
    private CloudRecognitionServiceInternal cloud() {
        CameraScreenFragment camera = (CameraScreenFragment) screen.getSupportFragmentManager().findFragmentByTag("CameraScreenFragment");
        return (CloudRecognitionServiceInternal) ((CloudScanRenderer) camera.scanner).cloudService;
    }

    // Searches the view tree depth first for a TextView whose text equals the string exactly.
    // contentEquals compares against the CharSequence, so styled text still matches. This lets a
    // test find an error message without knowing which view shows it.
    private boolean shows(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    @Test
    public void aKnownTargetIsRecognizedAndItsOfferOpens() throws Exception {
        EvvivoEngine.pointCameraAt("target-cereal");
        screen.findViewById(R.id.start_scan_btn).performClick();

        assertTrue(TestBackend.await(() -> screen.getSupportFragmentManager().findFragmentByTag("OfferFragment") != null, 5000));
        // A recognized target leaves its offer payload in the app preferences under
        // key_offer_data.
        assertNotNull(AppPreferences.Companion.getInstance().preferences.getString("key_offer_data", null));
        // Continuous recognition must stop once a target is matched.
        assertFalse(cloud().continuousRunning);
    }

    @Test
    public void anUnknownTargetEndsTheScanAfterItsTimeout() throws Exception {
        EvvivoEngine.pointCameraAt("a-cup-of-tea");
        View scan = screen.findViewById(R.id.start_scan_btn);
        scan.performClick();
        assertTrue("scanning", cloud().continuousRunning);
        // The scan button is hidden while a scan runs, and it returns once the scan ends.
        assertEquals(View.GONE, scan.getVisibility());

        // The first wait must run out with recognition still going, and the second must see it
        // stop. Together they place the end after about 5 s and before about 9 s (5000 + 4000 ms),
        // which brackets the 7 s named in the message.
        assertFalse("still scanning before the timeout", TestBackend.await(() -> !cloud().continuousRunning, 5000));
        assertTrue("the scan ends after 7 s", TestBackend.await(() -> !cloud().continuousRunning, 4000));
        assertEquals(View.VISIBLE, scan.getVisibility());
    }

    @Test
    public void aRecognitionErrorShowsItsMessage() throws Exception {
        EvvivoEngine.pointCameraAt("target-cereal");
        // The failure text given to the engine is expected on screen word for word.
        EvvivoEngine.failRecognitionWith("Cloud recognition server unreachable");
        screen.findViewById(R.id.start_scan_btn).performClick();

        assertTrue(TestBackend.await(() -> shows(screen.getWindow().getDecorView(), "Cloud recognition server unreachable"), 3000));
        assertFalse(cloud().continuousRunning);
    }

    @Test
    public void aCloudServiceThatFailsToStartShowsItsMessage() throws Exception {
        CameraScreenFragment camera = (CameraScreenFragment) screen.getSupportFragmentManager().findFragmentByTag("CameraScreenFragment");
        ((CloudScanRenderer) camera.scanner).initCallback.onError(new EvvivoErrorInternal(0, "cloud recognition", "Invalid client token"));
        assertTrue(TestBackend.await(() -> shows(screen.getWindow().getDecorView(), "Invalid client token"), 3000));
    }

    @Test
    public void theSdkAsksFirstWhatNeedsNoRationaleAndTheRestAfterIt() {
        List<String> told = new ArrayList<>();
        PermissionManager.PermissionManagerCallback callback = new PermissionManager.PermissionManagerCallback() {
            @Override public void permissionsGranted(int requestCode) { told.add("granted"); }
            @Override public void permissionsDenied(String[] denied) { told.add("denied " + Arrays.toString(denied)); }
            @Override public void showPermissionRationale(int requestCode, String[] permissions) { told.add("rationale " + Arrays.toString(permissions)); }
        };
        // PermissionRequester is driven by hand here: the test feeds it the permission results and
        // the rationale answer, and its callbacks are recorded in order.
        PermissionRequester manager = new PermissionRequester();
        // Only RECORD_AUDIO is marked as needing a rationale. The first request must therefore ask
        // for READ_CONTACTS alone and hold RECORD_AUDIO back behind the rationale.
        shadowOf(screen.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO, true);
        manager.checkPermissions(screen, new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.RECORD_AUDIO}, 1000, callback);
        assertEquals("[android.permission.READ_CONTACTS]", Arrays.toString(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // The user grants the first request.
        manager.onRequestPermissionsResult(1000, new String[] {Manifest.permission.READ_CONTACTS}, new int[] {PackageManager.PERMISSION_GRANTED});
        // Accepting the rationale sends the held-back RECORD_AUDIO as a second request.
        manager.positiveRationaleResult(1000, new String[] {Manifest.permission.RECORD_AUDIO});
        assertEquals("[android.permission.RECORD_AUDIO]", Arrays.toString(shadowOf(screen).getLastRequestedPermission().requestedPermissions));
        // the system interrupts the request: empty arrays
        manager.onRequestPermissionsResult(1000, new String[0], new int[0]);
        // The expected order is the rationale, the grant of the first request, then a denial with
        // an empty list for the interrupted second request. An empty result counts as a denial of
        // nothing, not as a grant.
        assertEquals("[rationale [android.permission.RECORD_AUDIO], granted, denied []]", told.toString());
    }
}
