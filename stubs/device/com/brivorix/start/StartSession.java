// The phone's part of the start command (not app code): inside Robolectric's sandbox it starts the
// app from the manifest's launcher and reads typed commands, acting as the user and the device.
package com.brivorix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.brivorix.device.evvivo.EvvivoEngine;
import com.brivorix.device.evvivo.ShadowCameraManagerInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceResponseInternal;
import com.brivorix.device.evvivo.ShadowEvvivoSDKInternal;
import com.brivorix.device.evvivo.ShadowTargetInformationsInternal;
import com.brivorix.server.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The interactive session inside Robolectric's sandbox. Not a test: run by {@link Start}. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// the evvivo SDK's native engine (camera, renderer, cloud recognition) is a stand-in
@Config(instrumentedPackages = "com.evvivo", shadows = {ShadowEvvivoSDKInternal.class, ShadowCameraManagerInternal.class,
        ShadowCloudRecognitionServiceInternal.class, ShadowCloudRecognitionServiceResponseInternal.class,
        ShadowTargetInformationsInternal.class})
public class StartSession {
    private static final String HELP = "commands: click <id>, type <id> <text>, swipe <id> left|right, back, "
            + "wait <ms>, shot <file.png>, point <target>|nothing, open <link>, quit";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** activity -> the request code it was started with by the activity below it (for-result starts only) */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Application app;
    private CharSequence lastToast;
    private ShadowActivity.PermissionsRequest answered;
    private Bitmap frame;

    @Test
    public void run() throws Exception {
        // the app's backend runs beside the phone, on this machine; the app is pointed at it
        AndroidKeyStoreStandIn.install();
        BackendServer backend = BackendServer.start(0);
        System.setProperty("brivorix.backend.url", backend.baseUrl());
        EvvivoEngine.useTargetCollection(backend.targetNames()); // the cloud knows the targets the backend knows
        System.out.println("backend: " + backend.baseUrl());
        try {
            session();
        } finally {
            backend.stop();
        }
    }

    private void session() throws Exception {
        app = RuntimeEnvironment.getApplication();
        com.brivorix.device.DeviceCamera.install(app); // the phone's rear camera (reward video)
        SignedInstall.apply(app);
        // the phone installs Picasso's provider from the library's manifest; it gives Picasso its context
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) throw new IllegalStateException("no launcher activity in the manifest");
        System.out.println("application: " + app.getClass().getName());
        launch(launch, null);
        print();
        settle(2000);
        print();

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!stack.isEmpty() && (line = in.readLine()) != null) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            String[] w = line.split("\\s+", 3);
            long quiet = 300;
            try {
                switch (w[0]) {
                    case "click": view(w[1]).performClick(); break;
                    case "type": textField(view(w[1])).setText(w.length > 2 ? w[2] : ""); break;
                    case "swipe": swipe(view(w[1]), w.length > 2 && w[2].equals("right")); break;
                    case "back": top().onBackPressed(); break;
                    case "wait": quiet = Long.parseLong(w[1]); break;
                    case "shot": shot(new File(w[1])); break;
                    case "point": EvvivoEngine.pointCameraAt(w[1].equals("nothing") ? null : w[1]); break; // the camera sees it
                    case "open": launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(w[1])), null); break; // a link tapped in another app
                    case "quit": return;
                    default: System.out.println(HELP);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle(quiet);
            if (stack.isEmpty()) { System.out.println("(last activity finished)"); return; }
            print();
        }
    }

    private Activity top() { return stack.peek().get(); }

    private void idle() { shadowOf(Looper.getMainLooper()).idle(); }

    /**
     * Runs main-thread work until nothing has happened for quietMs of real time (the app's timers and
     * network calls run on other threads), following started and finished activities.
     */
    private void settle(long quietMs) throws Exception {
        long realQuietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - realQuietSince < quietMs) {
            if (step()) realQuietSince = System.currentTimeMillis();
            Thread.sleep(20);
        }
    }

    /** One round of the phone's work; true when an activity came or went. */
    private boolean step() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a few frames: animations move on
        if (!stack.isEmpty()) drawFrame();
        boolean changed = false;
        grantRequestedPermissions();
        Intent next;
        while (!stack.isEmpty() && (next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity parent = top();
            ShadowActivity.IntentForResult forResult = shadowOf(parent).getNextStartedActivityForResult();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) { allow(parent, next); continue; }
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) { chooser(next); continue; } // the system's sheet, over the app
            stack.peek().pause().stop();
            launch(next, forResult != null && forResult.intent == next ? forResult.requestCode : null);
            changed = true;
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            Activity finished = top();
            stack.pop().pause().stop().destroy();
            Integer requestCode = requestCodes.remove(finished);
            if (!stack.isEmpty()) {
                if (requestCode != null) {
                    ShadowActivity shadow = shadowOf(finished);
                    shadowOf(top()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                }
                stack.peek().restart().resume();
            }
            idle();
            changed = true;
        }
        CharSequence toast = ShadowToast.getTextOfLatestToast();
        if (toast != null && toast != lastToast) {
            lastToast = toast;
            System.out.println("toast: " + toast);
        }
        return changed;
    }

    /** The system's chooser (share sheet) shows over the app: printed as what it offers; the app stays on top. */
    private void chooser(Intent chooser) {
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        String text = inner == null ? null : inner.getStringExtra(Intent.EXTRA_TEXT);
        System.out.println("chooser: " + (text != null ? "share " + text : inner));
    }

    /** The user allows every permission the app asks for. */
    private void grantRequestedPermissions() {
        if (stack.isEmpty()) return;
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        if (request == null || request == answered) return;
        answered = request;
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] results = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The system's permission dialog (asked for through the activity result API): the user allows them all. */
    private void allow(Activity parent, Intent request) {
        String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        shadowOf(app).grantPermissions(names);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(parent).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        idle();
    }

    @SuppressWarnings("unchecked")
    private void launch(Intent intent, Integer requestCode) throws Exception {
        String name = intent.getComponent() != null ? intent.getComponent().getClassName() : null;
        if (name == null) {
            ResolveInfo ri = app.getPackageManager().resolveActivity(intent, 0);
            Intent shared = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? intent.getParcelableExtra(Intent.EXTRA_INTENT) : null;
            if (ri == null && shared != null) {
                // the share sheet: the user sees what would be sent
                System.out.println("(share sheet: " + shared.getStringExtra(Intent.EXTRA_TEXT) + ")");
                return;
            }
            if (ri == null) {
                System.out.println("(no activity here for " + intent + ")");
                return;
            }
            name = ri.activityInfo.name;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        if (requestCode != null) requestCodes.put(controller.get(), requestCode);
        idle();
    }

    /** The dialog showing over the activity, if any (a bottom sheet, for example). */
    private android.app.Dialog dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    private View view(String idName) {
        Resources res = app.getResources();
        int id = res.getIdentifier(idName, "id", app.getPackageName());
        if (id == 0) id = res.getIdentifier(idName, "id", "android");
        View v = id == 0 ? null : dialog() != null ? dialog().findViewById(id) : top().findViewById(id); // a shown dialog is on top
        if (v == null) v = withText(top().getWindow().getDecorView(), idName.replace('_', ' '));
        if (v == null) throw new IllegalArgumentException("no view with id " + idName);
        return v;
    }

    /** A shown view with this text (list items made in code have no id): the user taps what they read. */
    private View withText(View v, String text) {
        if (!v.isShown()) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = withText(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The text field a tap on the view types into: the view itself, or the first one inside it (a compound field). */
    private static TextView textField(View v) {
        if (v instanceof TextView) return (TextView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View child = ((ViewGroup) v).getChildAt(i);
                if (child instanceof android.widget.EditText) return (TextView) child;
                if (child instanceof ViewGroup) {
                    try { return textField(child); } catch (IllegalArgumentException ignored) { }
                }
            }
        }
        throw new IllegalArgumentException("no text field in " + v);
    }

    /** A finger drags across the view, from right to left (left) or the other way (right). */
    private void swipe(View v, boolean right) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float y = at[1] + v.getHeight() / 2f;
        float from = at[0] + v.getWidth() * (right ? 0.2f : 0.8f);
        float to = at[0] + v.getWidth() * (right ? 0.8f : 0.2f);
        long t = SystemClock.uptimeMillis();
        View root = top().getWindow().getDecorView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, to, y, 0));
    }

    private void print() {
        System.out.println("activity: " + top().getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts);
        if (dialog() != null) { texts.add("(dialog)"); collect(dialog().getWindow().getDecorView(), texts); }
        for (String t : texts) System.out.println("  " + t);
    }

    private void collect(View v, List<String> out) {
        if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(idName(v) + t);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID) return "";
        try {
            return "[" + app.getResources().getResourceEntryName(v.getId()) + "] ";
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** Draws the screen as the phone would each frame (scrolling views move on in draw). */
    private void drawFrame() {
        View decor = top().getWindow().getDecorView();
        if (decor.getWidth() == 0 || decor.getHeight() == 0) return;
        if (frame == null || frame.getWidth() != decor.getWidth() || frame.getHeight() != decor.getHeight()) {
            frame = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        }
        decor.draw(new Canvas(frame));
    }

    private void shot(File file) throws Exception {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
