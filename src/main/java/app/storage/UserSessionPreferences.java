/*
 * A per-user preference store holding tokens, a temporary registration profile and a reward
 * amount. Instances come from Companion.forUser, which derives a file key from the user ID and
 * caches one instance per key in SessionCache. SharedPreferencesFactory creates the underlying
 * binaryprefs Preferences on first access, so constructing an instance opens nothing. Every write
 * goes through apply.
 */
package app.storage;

import android.content.Context;

import app.model.RegistrationData;

import com.google.gson.Gson;
import com.ironz.binaryprefs.Preferences;
import com.ironz.binaryprefs.PreferencesEditor;

import java.net.URLEncoder;
import java.util.Locale;

import kotlin.Lazy;
import kotlin.LazyKt;

public final class UserSessionPreferences {
    public static final Companion Companion = new Companion(null);
    public static final Companion companion = Companion;
    /**
     * Kotlin lazy in its default synchronized mode runs the factory once, even when several
     * threads reach it at the same time.
     */
    public final Lazy sharedPreferences;

    public UserSessionPreferences(Context context, String fileName) {
        sharedPreferences = LazyKt.lazy(new SharedPreferencesFactory(context, fileName));
    }

    public final String getAccessToken() {
        return getSharedPreferences().getString("access_token", null);
    }

    public final void setRefreshToken(String token) {
        PreferencesEditor editor = getSharedPreferences().edit();
        editor.putString("refresh_token", token);
        editor.apply();
    }

    public final RegistrationData getTempUserProfile() {
        String jsonString = getSharedPreferences().getString("temp_user_profile", null);
        if (jsonString != null) {
            // Gson maps the stored JSON back into a RegistrationData. Null is returned when
            // nothing was saved.
            return new Gson().fromJson(jsonString, RegistrationData.class);
        }
        return null;
    }

    public final void setAccessToken(String token) {
        PreferencesEditor editor = getSharedPreferences().edit();
        editor.putString("access_token", token);
        editor.apply();
    }

    public final double getTakeVideoRewardAmount() {
        // Returns -1 when no amount has been stored.
        return getSharedPreferences().getDouble("take_video_reward_amount", -1);
    }

    public final void setTempUserProfile(RegistrationData userProfile) {
        String jsonString = new Gson().toJson(userProfile);
        PreferencesEditor editor = getSharedPreferences().edit();
        editor.putString("temp_user_profile", jsonString);
        editor.apply();
    }

    public final void setTakeVideoRewardAmount(double amount) {
        PreferencesEditor editor = getSharedPreferences().edit();
        editor.putDouble("take_video_reward_amount", amount);
        editor.apply();
    }

    public final Preferences getSharedPreferences() {
        return (Preferences) sharedPreferences.getValue();
    }

    public static final class Companion {
        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {}

        /**
         * Throws IllegalStateException for a null ID or when SessionCache.init has not run.
         * Returns null if no session is cached and the cache's context has been collected.
         */
        public final UserSessionPreferences forUser(String userId) {
            try {
                if (userId == null) {
                    String message = SessionCache.class.getSimpleName() + ": you can not get a session " +
                            "for a user with null ID";
                    throw new IllegalStateException(message);
                }

                SessionCache cache = SessionCache.Companion.getInstance();
                String encodedUserId = URLEncoder.encode(userId, "UTF-8");
                // Example: the ID "a b@c" URL-encodes to a+b%40c, giving the key
                // user_pref_a+b%40c. The same ID always maps to the same key and cached instance.
                String key = String.format(Locale.US, "%s_%s", "user_pref", encodedUserId);

                UserSessionPreferences session = cache.sessions.get(key);
                if (session == null) {
                    Context context = cache.contextRef.get();
                    if (context != null) {
                        session = new UserSessionPreferences(context, key);
                        cache.sessions.put(key, session);
                    }
                }
                return session;
            } catch (Throwable thrown) {
                // Rethrows the same Throwable without wrapping it, including the checked
                // UnsupportedEncodingException that URLEncoder.encode declares.
                throw rethrow(thrown);
            }
        }

        // Rethrows the checked encoding exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast to T is unchecked and erased, so the original throwable is thrown
            // unchanged. The RuntimeException return type only lets callers write throw in front
            // of the call.
            throw (T) thrown;
        }
    }
}
