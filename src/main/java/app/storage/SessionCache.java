/*
 * Holds one process-wide map from preference-file keys to UserSessionPreferences, plus a weak
 * reference to the Context used to create new entries. initialize or Companion.init must run
 * first; otherwise getInstance throws IllegalStateException.
 */
package app.storage;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Process-wide cache of per-user sessions. init must run before getInstance or forUser.
 */
public final class SessionCache {
    public static SessionCache instance;
    public static final Companion Companion = new Companion(null);
    /**
     * Keyed by the user_pref_ names built in UserSessionPreferences.forUser. Because it is a
     * concurrent map, lookups from several threads need no extra lock.
     */
    public final ConcurrentHashMap<String, UserSessionPreferences> sessions;
    /**
     * The reference is weak, so the cache does not keep the context alive. Once the context is
     * collected, no new sessions can be created.
     */
    public final WeakReference<Context> contextRef;

    public SessionCache(Context context) {
        sessions = new ConcurrentHashMap<>();
        contextRef = new WeakReference<>(context);
    }

    public static void initialize(Context context) {
        Companion.init(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final SessionCache getInstance() {
            SessionCache instance = SessionCache.instance;
            if (instance == null) {
                throw new IllegalStateException("Call init() before using this object");
            }
            return instance;
        }

        public final void init(Context context) {
            if (SessionCache.instance == null) {
                synchronized (SessionCache.class) {
                    if (SessionCache.instance == null) {
                        // The first context wins. Later init calls do nothing.
                        SessionCache.instance = new SessionCache(context);
                    }
                }
            }
        }
    }
}
