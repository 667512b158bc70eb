// The phone's part of the start command (not app code): inside Robolectric's sandbox it starts the
// app from the manifest's launcher and reads typed commands, acting as the user and the device.
package com.brivorix.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import androidx.recyclerview.widget.RecyclerView;

import com.brivorix.device.evvivo.EvvivoEngine;
import com.brivorix.device.evvivo.ShadowCameraManagerInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceInternal;
import com.brivorix.device.evvivo.ShadowCloudRecognitionServiceResponseInternal;
import com.brivorix.device.evvivo.ShadowEvvivoSDKInternal;
import com.brivorix.device.evvivo.ShadowTargetInformationsInternal;
import com.brivorix.server.BackendServer;

import app.network.api.WebApiClient;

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
// the evvivo SDK's native engine (camera, renderer, cloud recognition) is a stand-in; the phone's screen is 1080 x 2340 px
@Config(qualifiers = "w360dp-h780dp-xxhdpi", instrumentedPackages = "com.evvivo", shadows = {ShadowEvvivoSDKInternal.class, ShadowCameraManagerInternal.class,
        ShadowCloudRecognitionServiceInternal.class, ShadowCloudRecognitionServiceResponseInternal.class,
        ShadowTargetInformationsInternal.class})
public class StartSession {
    private static final String HELP = "commands: click <id> [n], type <id> <text>, swipe <id> left|right|up|down, back, "
            + "wait <ms>, shot <file.png>, point <target>|nothing, open <link>, network off|on, quit";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** activity -> the request code it was started with by the activity below it (for-result starts only) */
    private final Map<Activity, Integer> requestCodes = new HashMap<>();
    private Application app;
    private int toastsShown;
    private Bitmap frame;
    /** the network the phone had before `network off` */
    private NetworkInfo network;
    private static volatile boolean offline;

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
        // without network the app's connections find no address: its requests fail with UnknownHostException
        ProxySelector direct = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override public List<Proxy> select(URI uri) {
                return offline ? List.of(new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("[no-network", 80))) : direct.select(uri);
            }
            @Override public void connectFailed(URI uri, java.net.SocketAddress sa, java.io.IOException e) { }
        });
        // the phone's browser (another app) opens http(s) links
        ComponentName browser = new ComponentName("com.android.browser", Browser.class.getName());
        // The browser activity runs in the app's own process and sandbox, whereas on a phone
        // another app's activity runs in its own process.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter links = new IntentFilter(Intent.ACTION_VIEW);
        links.addCategory(Intent.CATEGORY_DEFAULT);
        links.addCategory(Intent.CATEGORY_BROWSABLE);
        links.addDataScheme("http");
        links.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, links);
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
                    case "click": tap(view(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0), w[1]); break;
                    case "type": type(view(w[1], 0), w.length > 2 ? w[2] : ""); break;
                    case "swipe": swipe(view(w[1], 0), w.length > 2 ? w[2] : ""); break;
                    // Back goes straight to the top activity even while a dialog shows; on a phone
                    // the shown dialog's window gets back first and usually closes.
                    case "back": top().onBackPressed(); break;
                    case "wait": quiet = Long.parseLong(w[1]); break;
                    case "shot": shot(new File(w[1])); break;
                    case "point": EvvivoEngine.pointCameraAt(w[1].equals("nothing") ? null : w[1]); break; // the camera sees it
                    case "open": launch(new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(w[1])), null); break; // a link tapped in another app
                    case "network": network(w[1].equals("on")); break;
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
        // Each round moves the main looper's clock 50 ms while about 20 ms of real time pass, so
        // main-thread timers and animations run ahead of the real-time work on other threads,
        // which a phone keeps on one clock.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50)); // a few frames: animations move on
        // Only the activity's window is drawn; a shown dialog's window is not, so scrolling that
        // moves on in draw does not move inside a dialog as it would on a phone.
        if (!stack.isEmpty()) drawFrame();
        boolean changed = false;
        Intent next;
        while (!stack.isEmpty() && (next = shadowOf(app).getNextStartedActivity()) != null) {
            Activity parent = top();
            ShadowActivity.IntentForResult forResult = shadowOf(parent).getNextStartedActivityForResult();
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.getAction())) { allow(parent, next); continue; }
            if (Intent.ACTION_CHOOSER.equals(next.getAction())) { chooser(next); continue; } // the system's sheet, over the app
            launch(next, forResult != null && forResult.intent == next && forResult.requestCode >= 0 ? forResult.requestCode : null);
            changed = true;
        }
        while (!stack.isEmpty() && top().isFinishing()) {
            Activity finished = top();
            // The finishing activity is paused, stopped and destroyed before the one below
            // restarts and resumes; a phone resumes the one below first and only then stops and
            // destroys the finishing one.
            stack.pop().pause().stop().destroy();
            Integer requestCode = requestCodes.remove(finished);
            if (!stack.isEmpty()) {
                if (requestCode != null) {
                    ShadowActivity shadow = shadowOf(finished);
                    shadowOf(top()).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
                }
                comeBack(stack.peek().restart().resume());
            }
            idle();
            changed = true;
        }
        if (ShadowToast.shownToastCount() > toastsShown) {
            toastsShown = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        return changed;
    }

    /**
     * The system's chooser shows over the app: a link to open is opened with the browser (the user picks it);
     * a share sheet is printed as what it offers, and the app stays on top.
     */
    private void chooser(Intent chooser) throws Exception {
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        if (inner != null && Intent.ACTION_VIEW.equals(inner.getAction())) { launch(inner, null); return; }
        String text = inner == null ? null : inner.getStringExtra(Intent.EXTRA_TEXT);
        System.out.println("chooser: " + (text != null ? "share " + text : inner));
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
            if (ri == null) {
                System.out.println("(no activity here for " + intent + ")");
                return;
            }
            name = ri.activityInfo.name;
        }
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        // the flags the app sets, as the phone's activity manager treats them
        int flags = intent.getFlags();
        boolean clearTask = (flags & Intent.FLAG_ACTIVITY_NEW_TASK) != 0 && (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0;
        boolean singleTop = (flags & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0;
        if (!clearTask && singleTop && !stack.isEmpty() && top().getClass() == cls && !top().isFinishing()) {
            stack.peek().newIntent(intent); // the top one gets the intent (paused and resumed around it)
            idle();
            return;
        }
        // The top activity is paused and stopped before the new one is created; a phone creates
        // and resumes the new one before it stops the old one, and leaves the old one only paused
        // under a translucent activity.
        if (!stack.isEmpty()) stack.peek().pause().stop();
        boolean clearTop = !clearTask && (flags & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
                && stack.stream().anyMatch(c -> c.get().getClass() == cls && !c.get().isFinishing());
        while (!stack.isEmpty() && (clearTask || clearTop && (top().getClass() != cls || top().isFinishing()))) close(stack.pop());
        if (clearTop && singleTop) { // the existing one comes back with the new intent
            comeBack(stack.peek().restart().newIntent(intent).resume());
            idle();
            return;
        }
        if (clearTop) close(stack.pop()); // the existing one is finished and made anew
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        stack.push(controller);
        if (requestCode != null) requestCodes.put(controller.get(), requestCode);
        idle();
    }

    /** An activity comes back to the front: its window is shown again, so it gets a layout pass (global-layout listeners run). */
    private static void comeBack(ActivityController<? extends Activity> c) {
        c.get().getWindow().getDecorView().requestLayout();
    }

    /** An activity below the top one goes (it is stopped): it is destroyed, and no result goes back from it. */
    private void close(ActivityController<? extends Activity> c) {
        requestCodes.remove(c.get());
        c.destroy();
    }

    /** The phone's browser, another app: it shows the whole address it opens. */
    public static class Browser extends Activity {
        @Override
        protected void onCreate(Bundle saved) {
            super.onCreate(saved);
            TextView page = new TextView(this);
            // The page is not loaded: the screen only shows the address as text.
            page.setText(getIntent().getDataString());
            setContentView(page);
            System.out.println("browser: opens " + getIntent().getDataString());
        }
    }

    /** The phone loses or gets back its network; the system tells the app with its connectivity broadcast. */
    private void network(boolean on) {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        if (!on && cm.getActiveNetworkInfo() != null) network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? network : null);
        shadowOf(cm).setDefaultNetworkActive(on);
        offline = !on;
        // the connections the app keeps open drop with the network
        ((okhttp3.OkHttpClient) WebApiClient.getInstance().okHttpClient$delegate.getValue()).connectionPool().evictAll();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
    }

    /** The dialog showing over the activity, if any (a bottom sheet, for example). */
    private android.app.Dialog dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The view the user means by NAME: with that id, else with that text ('_' for a space), in a shown dialog first,
     * then in the screen under it. Of those on the screen the Nth (from 1), or with N 0 the first a finger reaches;
     * when none is on the screen, the first (a tap says why it does nothing).
     */
    private View view(String name, int nth) {
        Resources res = app.getResources();
        int id = res.getIdentifier(name, "id", app.getPackageName());
        int wanted = id != 0 ? id : res.getIdentifier(name, "id", "android");
        String text = name.replace('_', ' ');
        List<View> all = new ArrayList<>();
        for (View root : dialog() != null ? List.of(dialog().getWindow().getDecorView(), top().getWindow().getDecorView())
                : List.of(top().getWindow().getDecorView())) {
            if (wanted != 0) find(root, v -> v.getId() == wanted, all);
            if (all.isEmpty()) find(root, v -> v.isShown() && v instanceof TextView && text.contentEquals(((TextView) v).getText()), all);
            if (!all.isEmpty()) break;
        }
        if (all.isEmpty()) throw new IllegalArgumentException("no view with id " + name);
        List<View> shown = new ArrayList<>(), onScreen = new ArrayList<>();
        for (View v : all) if (v.isShown()) (v.getGlobalVisibleRect(new Rect()) ? onScreen : shown).add(v);
        if (onScreen.isEmpty()) return shown.isEmpty() ? all.get(0) : shown.get(0);
        if (nth > onScreen.size()) throw new IllegalArgumentException("only " + onScreen.size() + " views " + name + " on the screen");
        if (nth > 0) return onScreen.get(nth - 1);
        for (View v : onScreen) if (reached(v)) return v; // not one covered by a screen over it
        return onScreen.get(0);
    }

    /** Whether a finger on the middle of what shows of v reaches it, a view in it, or the row or button it is in. */
    private static boolean reached(View v) {
        Rect r = new Rect();
        v.getGlobalVisibleRect(r);
        View t = target(v.getRootView(), r.centerX(), r.centerY());
        for (View p = t; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == v) return true;
        for (View p = v; p != null; p = p.getParent() instanceof View ? (View) p.getParent() : null) if (p == t) return true;
        return false;
    }

    /** The view a touch at (x, y) goes to: the topmost clickable one there, as the phone hands it down. */
    private static View target(View v, int x, int y) {
        Rect r = new Rect();
        if (!v.isShown() || !v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        // Children are tried from the last index to the first; a phone's ViewGroup orders them by
        // Z when they have elevation, so an elevated earlier child can get the touch there but not
        // here.
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View t = target(((ViewGroup) v).getChildAt(i), x, y);
            if (t != null) return t;
        }
        // Clickability alone decides; on a phone a view with its own touch handling can take the
        // touch without being clickable, and a parent can intercept it.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static void find(View v, Predicate<View> match, List<View> out) {
        if (match.test(v)) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), match, out);
        }
    }

    /** A finger taps the middle of what shows of the view: the topmost view there gets it, as on the phone. */
    private void tap(View v, String name) {
        Rect r = new Rect();
        if (!v.isShown()) System.out.println("(" + name + " is not shown: nothing to tap)");
        else if (!v.getGlobalVisibleRect(r)) System.out.println("(" + name + " is off the screen: swipe to it first)");
        else if (!v.isEnabled()) System.out.println("(" + name + " is disabled: the tap does nothing)");
        else finger(v.getRootView(), r.exactCenterX(), r.exactCenterY(), r.exactCenterX(), r.exactCenterY(), 0);
    }

    /** Types into the field, or sets a date picker to Y-M-D. */
    private static void type(View v, String text) {
        if (v instanceof DatePicker) {
            String[] d = text.split("-");
            ((DatePicker) v).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
        } else {
            // setText replaces the whole text at once, with no focus, key events or input method,
            // unlike typing on a phone, which inserts at the cursor one edit at a time.
            textField(v).setText(text);
        }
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

    /**
     * A finger drags across what shows of the view, left or right; up or down it drags across the scrolling view
     * that holds it (a form, a list) and stops before it lifts.
     */
    private void swipe(View v, String direction) {
        boolean vertical = direction.equals("up") || direction.equals("down");
        while (vertical && !v.canScrollVertically(1) && !v.canScrollVertically(-1) && v.getParent() instanceof View) v = (View) v.getParent();
        Rect r = new Rect();
        if (!v.getGlobalVisibleRect(r)) throw new IllegalArgumentException("the view is not on the screen");
        float x = r.exactCenterX(), y = r.exactCenterY(), dx = r.width() * 0.3f, dy = r.height() * 0.3f;
        View root = v.getRootView();
        switch (direction) {
            case "left": finger(root, x + dx, y, x - dx, y, 10); break;
            case "right": finger(root, x - dx, y, x + dx, y, 10); break;
            case "up": finger(root, x, y + dy, x, y - dy, 20); break;
            case "down": finger(root, x, y - dy, x, y + dy, 20); break;
            default: throw new IllegalArgumentException("swipe left, right, up or down");
        }
    }

    /** A finger goes down at (x0, y0), moves to (x1, y1) in 10 steps of 10 ms, rests there for the other steps and lifts. */
    private static void finger(View root, float x0, float y0, float x1, float y1, int steps) {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= steps; i++) {
            float f = Math.min(i, 10) / 10f;
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * f, y0 + (y1 - y0) * f, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + steps * 10 + 10, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private void print() {
        System.out.println("activity: " + top().getClass().getName());
        List<String> texts = new ArrayList<>();
        collect(top().getWindow().getDecorView(), texts, false);
        if (dialog() != null) { texts.add("(dialog)"); collect(dialog().getWindow().getDecorView(), texts, false); }
        for (String t : texts) System.out.println("  " + t);
    }

    /** Texts (a box or switch with its checked state), a web page's address, and a list row's images (an icon can mark it), a row a line. */
    private void collect(View v, List<String> out, boolean inList) {
        if (!v.isShown()) return;
        if (v instanceof WebView && ((WebView) v).getUrl() != null) out.add(idName(v) + "(web page " + ((WebView) v).getUrl() + ")");
        if (v instanceof WebView || !v.getGlobalVisibleRect(new Rect())) return; // Robolectric lays a web page out 0 high
        CharSequence t = v instanceof TextView ? ((TextView) v).getText() : "";
        String checked = v instanceof Checkable ? (((Checkable) v).isChecked() ? "[x] " : "[ ] ") : "";
        if (t.length() > 0 || !checked.isEmpty() || inList && v instanceof ImageView && !idName(v).isEmpty()) out.add((idName(v) + checked + t).trim());
        boolean list = v instanceof RecyclerView || v instanceof AdapterView;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            List<String> row = list ? new ArrayList<>() : out; // a list row on one line
            collect(((ViewGroup) v).getChildAt(i), row, inList || list);
            if (list && !row.isEmpty()) out.add(String.join("  ", row));
        }
    }

    private String idName(View v) {
        if (v.getId() == View.NO_ID || v.getId() >>> 24 == 0) return ""; // made in code (generateViewId): no name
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
        Canvas canvas = new Canvas(bitmap);
        decor.draw(canvas);
        if (dialog() != null) { // a shown dialog over the dimmed screen, centred (a sheet fills the width)
            WindowManager.LayoutParams lp = dialog().getWindow().getAttributes();
            if ((lp.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb((int) (lp.dimAmount * 255), 0, 0, 0));
            View d = dialog().getWindow().getDecorView();
            // Every dialog is placed at the centre; a phone places a dialog's window by its
            // gravity, so one anchored at the bottom shows lower there than in the shot.
            canvas.translate((bitmap.getWidth() - d.getWidth()) / 2f, (bitmap.getHeight() - d.getHeight()) / 2f);
            d.draw(canvas);
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) parent.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("saved " + file.getAbsolutePath() + " (" + bitmap.getWidth() + "x" + bitmap.getHeight() + ")");
    }
}
