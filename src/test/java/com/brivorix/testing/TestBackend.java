/*
 * Shared set-up for the Robolectric tests. It starts one backend replacement per JVM and points
 * the app at it through a system property. It also rebinds the app's process-wide stores to the
 * current test application. Its wait helpers drive the main looper while polling, because results
 * posted from background threads run only when that looper is idled. Tests call server() before
 * anything reads the URL, then freshInstall(), then sign a user in.
 */
package com.brivorix.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import app.storage.AppPreferences;
import app.storage.SessionCache;

import com.brivorix.device.evvivo.EvvivoEngine;
import com.brivorix.modules.main_screen.root.MainScreenActivity;
import com.brivorix.server.BackendServer;
import com.brivorix.start.AndroidKeyStoreStandIn;
import com.brivorix.start.SignedInstall;

import java.util.function.BooleanSupplier;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test set-up shared by the job tests: one backend replacement per test JVM (the app's client keeps the base URL it
 * was built with), a fresh install of the app's process-wide stores, and waiting for main-thread results.
 */
public final class TestBackend {
    /**
     * The server is never stopped or reset here, so every test in the JVM shares its data;
     * SignedInUser.fresh gives a test an account that no other test has touched.
     */
    private static BackendServer server;

    private TestBackend() {}

    /** The running backend replacement; the app is pointed at it through brivorix.backend.url. */
    public static synchronized BackendServer server() {
        // synchronized ensures that two callers never start two servers. Port 0 lets the system
        // pick a free port, and the property is set after start, so baseUrl carries the real port.
        if (server == null) {
            server = BackendServer.start(0);
            System.setProperty("brivorix.backend.url", server.baseUrl());
        }
        return server;
    }

    /** Binds the app's stores to this test's application, as a fresh process would, on a phone with a key store. */
    public static Context freshInstall() {
        AndroidKeyStoreStandIn.install();
        Context app = RuntimeEnvironment.getApplication();
        SignedInstall.apply(app);
        // Nulling the static instances drops whatever the previous test left, so initialize binds
        // the stores to this test's application.
        AppPreferences.instance = null;
        SessionCache.instance = null;
        AppPreferences.initialize(app);
        SessionCache.initialize(app);
        // The phone installs Picasso's provider from the library's manifest, which gives Picasso its context.
        Robolectric.setupContentProvider(PicassoProvider.class);
        return app;
    }

    /**
     * The seed user, signed in, reaches the main screen with the camera allowed (its camera screen looks for stored
     * link codes); the cloud stand-in knows the backend's targets.
     */
    public static MainScreenActivity mainScreenSignedIn() throws Exception {
        // demo() is called only for its side effect of storing the session, and it must run before
        // the activity is built so the main screen starts signed in; the returned user is dropped.
        SignedInUser.demo();
        // The cloud's collection is taken from the server's target names, so exactly the targets
        // the backend knows can be recognized.
        EvvivoEngine.useTargetCollection(server().targetNames());
        // The camera permission is granted before setup, so the activity finds it already allowed
        // when it is created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(MainScreenActivity.class).setup().get();
    }

    /** Runs main-thread work until the condition holds; fails the test when it does not within 5 s. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        assertTrue("condition not met in time", await(condition, 5000));
    }

    /** Runs main-thread work until the app starts an activity; null when it starts none before the timeout. */
    public static Intent nextStartedActivity(long timeoutMs) throws InterruptedException {
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // activity.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null, timeoutMs);
        return next[0];
    }

    /** The same for an activity of that class: the ones of other classes started meanwhile are passed over. */
    public static Intent nextStartedActivity(Class<?> cls, long timeoutMs) throws InterruptedException {
        Intent[] next = new Intent[1];
        await(() -> {
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Intents of other classes are consumed and dropped, so a later call can no longer see
            // them.
            if (started != null && started.getComponent().getClassName().equals(cls.getName())) next[0] = started;
            return next[0] != null;
        }, timeoutMs);
        return next[0];
    }

    /** Runs main-thread work until the condition holds; false when it still does not after the timeout. */
    public static boolean await(BooleanSupplier condition, long timeoutMs) throws InterruptedException {
        // With a 5000 ms timeout the condition is checked about every 20 ms plus idling time. The
        // extra idle and check after the deadline still catch a result posted just before it. A
        // timeout of 0 skips the loop and does only that single final check.
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }
}
