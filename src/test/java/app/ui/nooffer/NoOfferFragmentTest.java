/*
 * Scans a target that has neither offers nor details and expects the main screen to open the
 * no-offer sheet, a DialogFragment found by its tag. Pressing the sheet's "no" button must remove
 * it once the main looper runs, and leave the scan button visible so the user can scan again. The
 * test uses the same SDK shadows as the camera test and resets the engine afterwards.
 */
package app.ui.nooffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;


import com.brivorix.R;
import com.brivorix.device.evvivo.EvvivoEngine;
import com.brivorix.device.evvivo.ShadowCameraManagerInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceResponseInternal;
import com.brivorix.device.evvivo.ShadowEvvivoSDKInternal;
import com.brivorix.device.evvivo.ShadowTargetInformationsInternal;
import com.brivorix.modules.main_screen.root.MainScreenActivity;
import com.brivorix.testing.TestBackend;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J17: a product with neither offers nor details opens the no-offer sheet; its buttons close it, back to the camera. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.evvivo", shadows = {ShadowEvvivoSDKInternal.class, ShadowCameraManagerInternal.class,
        ShadowCloudRecognitionServiceInternal.class, ShadowCloudRecognitionServiceResponseInternal.class,
        ShadowTargetInformationsInternal.class})
public class NoOfferFragmentTest {

    @After
    public void tearDown() {
        EvvivoEngine.reset();
    }

    @Test
    public void theNoOfferSheetOpensAndCloses() throws Exception {
        TestBackend.freshInstall();
        MainScreenActivity screen = TestBackend.mainScreenSignedIn();
        FragmentManager fragments = screen.getSupportFragmentManager();

        // This target has no offers and no details, which is what sends the scan to the no-offer
        // sheet.
        EvvivoEngine.pointCameraAt("target-empty");
        screen.findViewById(R.id.start_scan_btn).performClick();
        assertTrue(TestBackend.await(() -> fragments.findFragmentByTag("NoOfferFragment") != null, 5000));

        DialogFragment sheet = (DialogFragment) fragments.findFragmentByTag("NoOfferFragment");
        // The dialog itself must be showing, not just the fragment added.
        assertTrue(sheet.getDialog().isShowing());
        sheet.getDialog().findViewById(R.id.no).performClick();
        // The dismissal completes on the main looper, so it is drained before the tag is checked
        // again.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(fragments.findFragmentByTag("NoOfferFragment"));
        assertEquals("the user can scan again", android.view.View.VISIBLE, screen.findViewById(R.id.start_scan_btn).getVisibility());
    }
}
