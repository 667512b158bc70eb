/*
 * Runs the reward video activity from the storage permission through recording, level-by-level
 * category picks and upload, and checks its fragments, its result and what the backend received.
 * Each test starts a server and a fresh install, sets up the demo user and installs DeviceCamera
 * before the activity is built. The run helper advances the main looper in 50 ms steps and draws
 * the window so timers and animations proceed. earnCoins reaches the same activity from the main
 * screen's unsuccessful scan.
 */
package com.brivorix.modules.take_video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import app.camera.VideoFragment;
import app.camera.presenter.CameraScreenFragment;

import com.brivorix.R;
import com.brivorix.device.DeviceCamera;
import com.brivorix.modules.main_screen.root.MainScreenActivity;
import com.brivorix.server.BackendServer;
import com.brivorix.testing.TestBackend;
import com.brivorix.widget.category_list_view.CategoryListView;

import app.storage.UserSessionPreferences;
import com.brivorix.testing.SignedInUser;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** J19 (from J18's earn coins): record the reward video, tag it with categories level by level, upload it, end with the thank-you result. */
@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * Kept so tests can read which video sizes were uploaded for a user.
     */
    private BackendServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestBackend.server();
        app = (Application) TestBackend.freshInstall();
        SignedInUser.demo();
        DeviceCamera.install(app);
    }

    /** The phone's frames: time moves on in steps and the screen is drawn, so animations and timers run. */
    private boolean run(Activity activity, BooleanSupplier until, long realMs) throws InterruptedException {
        // The loop is bounded by wall-clock time, not looper time. Each pass advances the looper
        // 50 ms, draws, checks the condition and sleeps 5 ms so background work can go on. A 20000
        // bound, for example, gives up after 20 real seconds and returns the condition's last
        // value.
        long end = System.currentTimeMillis() + realMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            View decor = activity.getWindow().getDecorView();
            // Drawing needs a laid-out window, so it is skipped while the decor view has no width.
            // The bitmap matches the decor's size.
            if (decor.getWidth() > 0) decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
            if (until.getAsBoolean()) return true;
            Thread.sleep(5);
        }
        return until.getAsBoolean();
    }

    /** The user allows the storage permission the screen asks for. */
    private void allowTheAskedPermission(Activity activity) {
        // Grants what was asked last, both in the shadow application and through
        // onRequestPermissionsResult, so later permission checks and the screen's own callback
        // agree.
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
    }

    /**
     * Finds a category by its shown title among a level's children, which must all be CheckBoxes.
     * A missing title fails the test.
     */
    private static CheckBox item(CategoryListView level, String title) {
        for (int i = 0; i < level.getChildCount(); i++) {
            CheckBox box = (CheckBox) level.getChildAt(i);
            if (box.getText().toString().equals(title)) return box;
        }
        throw new AssertionError("no category " + title);
    }

    private static String titles(ViewGroup level) {
        StringBuilder out = new StringBuilder();
        // Joins the titles in child order with commas. For example, Food and Drinks give
        // Food,Drinks.
        for (int i = 0; i < level.getChildCount(); i++) out.append(i == 0 ? "" : ",").append(((CheckBox) level.getChildAt(i)).getText());
        return out.toString();
    }

    @Test
    public void recordTagAndUploadEndsWithTheThankYouResult() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        allowTheAskedPermission(activity);

        // 8 seconds of recording, then the categories of the backend replacement
        assertTrue("root categories shown", run(activity, () -> {
            CategoryListView root = activity.findViewById(R.id.root_category);
            return root != null && root.getChildCount() > 0;
        }, 20000));
        CategoryListView root = activity.findViewById(R.id.root_category);
        CategoryListView first = activity.findViewById(R.id.first_category);
        CategoryListView second = activity.findViewById(R.id.second_category);
        // The root level lists the backend's top categories, and the first sub-level stays hidden
        // until a root item is picked.
        assertEquals("Food,Drinks", titles(root));
        assertEquals(View.GONE, first.getVisibility());

        item(root, "Drinks").performClick();
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals("Coffee,Juice", titles(first));
        item(first, "Coffee").performClick();
        assertEquals("a leaf opens no further level", View.GONE, second.getVisibility());

        // Uploading with Coffee picked must finish the activity with result code 446 and send
        // exactly one upload for the demo user.
        activity.findViewById(R.id.earn_coins_button).performClick();
        assertTrue("finished", run(activity, activity::isFinishing, 10000));
        assertEquals(446, shadowOf(activity).getResultCode());
        List<Long> sizes = server.uploadedVideoSizes("demo@example.com");
        assertEquals(1, sizes.size());
        // A size above 1000 bytes shows the recorded file had content when it was sent.
        assertTrue("the recorded file was uploaded: " + sizes, sizes.get(0) > 1000);
    }

    @Test
    public void theVideoScreenAskedForAgainIsNotAddedTwice() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        allowTheAskedPermission(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // VideoFragment, then CategoryFragment, then VideoFragment again must end with one
        // back-stack entry and no CategoryFragment. The repeat returns to the existing video
        // screen instead of adding another.
        activity.openFragment("VideoFragment");
        activity.openFragment("CategoryFragment");
        shadowOf(Looper.getMainLooper()).idle();
        activity.openFragment("VideoFragment");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("back to the video screen", 1, activity.getSupportFragmentManager().getBackStackEntryCount());
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("CategoryFragment") == null);
    }

    @Test
    public void aSecondRecordingStartsAfterTheFirstEnded() throws Exception {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        allowTheAskedPermission(activity);
        // CategoryFragment appears once the first recording has ended.
        assertTrue(run(activity, () -> activity.getSupportFragmentManager().findFragmentByTag("CategoryFragment") != null, 20000));
        VideoFragment video = (VideoFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoFragment");
        // Starting again on the same VideoFragment's texture view must restart the countdown,
        // which is seen when the seconds text leaves 0.
        video.getMPresenter().startRecording(video.textureView);
        assertTrue("the countdown runs again", run(activity, () -> !((TextView) activity.findViewById(R.id.seconds)).getText().toString().equals("0"), 3000));
    }

    /** From the main screen's unsuccessful scan, earn coins starts the video screen for its result. */
    private ActivityController<VideoActivity> earnCoins(ActivityController<MainScreenActivity> main) {
        MainScreenActivity screen = main.get();
        // nothing recognized before the scan's timeout
        ((CameraScreenFragment) screen.getSupportFragmentManager().findFragmentByTag("CameraScreenFragment")).showUnsuccessful();
        shadowOf(Looper.getMainLooper()).idle();
        View earnCoins = screen.findViewById(R.id.earn_coins_button);
        assertTrue("the unsuccessful screen shows", earnCoins != null && earnCoins.isShown());
        earnCoins.performClick();
        ShadowActivity.IntentForResult started;
        // Other activities may be started for a result first, so the queue is read until the
        // request with code 445. The loop relies on such a request being queued.
        do started = shadowOf(screen).getNextStartedActivityForResult(); while (started.requestCode != 445);
        // The main screen is paused and stopped, as when another activity covers it.
        main.pause().stop();
        // The video activity is built from the captured intent, as the system would launch it.
        return Robolectric.buildActivity(VideoActivity.class, started.intent).setup();
    }

    @Test
    public void afterBackFromTheRewardVideoTheMainScreenLeadsToASecondOneThatCountsDown() throws Exception {
        ActivityController<MainScreenActivity> main = Robolectric.buildActivity(MainScreenActivity.class).setup();
        ActivityController<VideoActivity> first = earnCoins(main);
        allowTheAskedPermission(first.get());
        shadowOf(Looper.getMainLooper()).idle();
        // The test backs out of the first video screen, destroys it and returns its result code
        // with no data to the main screen. This replays the return trip before the main screen
        // restarts.
        first.get().onBackPressed();
        first.pause().stop().destroy();
        shadowOf(main.get()).receiveResult(first.getIntent(), shadowOf(first.get()).getResultCode(), null);
        main.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the menu shows again", View.VISIBLE, main.get().findViewById(R.id.back_menu_button_container).getVisibility());

        // the storage permission is granted now: the video screen opens its camera at once
        VideoActivity second = earnCoins(main).get();
        // The countdown is seen running once the seconds text leaves 8, its starting value.
        assertTrue("the countdown runs", run(second, () -> {
            TextView seconds = second.findViewById(R.id.seconds);
            return seconds != null && !seconds.getText().toString().equals("8");
        }, 5000));
    }

    @Test
    public void anotherPickReplacesTheLevelsBelowAndNothingPickedUploadsNothing() throws Exception {
        // a recording the video screen left behind, stored as it stores it
        java.io.File video = java.io.File.createTempFile("VID_DEMO_REWARD", ".mp4");
        // The 2048-byte file is recorded under temp_file_path in the user's session preferences,
        // so the category screen has a video to upload without recording one.
        java.nio.file.Files.write(video.toPath(), new byte[2048]);
        UserSessionPreferences.Companion.forUser("demo@example.com").getSharedPreferences().edit()
                .putString("temp_file_path", video.getAbsolutePath()).apply();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        // Opening CategoryFragment directly skips recording.
        activity.openFragment("CategoryFragment");
        assertTrue(run(activity, () -> ((CategoryListView) activity.findViewById(R.id.root_category)).getChildCount() > 0, 10000));
        CategoryListView root = activity.findViewById(R.id.root_category);
        CategoryListView first = activity.findViewById(R.id.first_category);

        activity.findViewById(R.id.earn_coins_button).performClick();
        // The always-false condition just lets 300 ms of real time pass, so any upload that had
        // been sent would reach the server.
        run(activity, () -> false, 300);
        assertTrue("nothing picked, nothing sent", server.uploadedVideoSizes("demo@example.com").isEmpty());
        assertTrue(!activity.isFinishing());

        // Picking Food fills the first level with Cereal,Snacks. Picking Drinks afterwards
        // replaces that level with Coffee,Juice and unchecks Food, so only one root pick holds at
        // a time.
        item(root, "Food").performClick();
        assertEquals("Cereal,Snacks", titles(first));
        item(first, "Snacks").performClick();
        item(root, "Drinks").performClick();
        assertEquals("Coffee,Juice", titles(first));
        assertTrue("only the new root pick stays", !item(root, "Food").isChecked());
    }
}
