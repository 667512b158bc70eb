package app.camera.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import com.evvivo.tracker.internal.CloudRecognitionServiceInternal;

import java.util.Arrays;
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
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        EvvivoEngine.reset();
    }

    private CloudRecognitionServiceInternal cloud() {
        CameraScreenFragment camera = (CameraScreenFragment) screen.getSupportFragmentManager().findFragmentByTag("CameraScreenFragment");
        return (CloudRecognitionServiceInternal) ((CloudScanRenderer) camera.scanner).cloudService;
    }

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
        assertNotNull(AppPreferences.Companion.getInstance().preferences.getString("key_offer_data", null));
        assertFalse(cloud().continuousRunning);
    }

    @Test
    public void anUnknownTargetEndsTheScanAfterItsTimeout() throws Exception {
        EvvivoEngine.pointCameraAt("a-cup-of-tea");
        View scan = screen.findViewById(R.id.start_scan_btn);
        scan.performClick();
        assertTrue("scanning", cloud().continuousRunning);
        assertEquals(View.GONE, scan.getVisibility());

        assertFalse("still scanning before the timeout", TestBackend.await(() -> !cloud().continuousRunning, 5000));
        assertTrue("the scan ends after 7 s", TestBackend.await(() -> !cloud().continuousRunning, 4000));
        assertEquals(View.VISIBLE, scan.getVisibility());
    }

    @Test
    public void aRecognitionErrorShowsItsMessage() throws Exception {
        EvvivoEngine.pointCameraAt("target-cereal");
        EvvivoEngine.failRecognitionWith("Cloud recognition server unreachable");
        screen.findViewById(R.id.start_scan_btn).performClick();

        assertTrue(TestBackend.await(() -> shows(screen.getWindow().getDecorView(), "Cloud recognition server unreachable"), 3000));
        assertFalse(cloud().continuousRunning);
    }
}
