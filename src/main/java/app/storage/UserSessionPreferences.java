package app.storage;

import android.content.Context;

import app.model.RegistrationData;

import c.f.d.a.g0.v;
import c.g.a.e;

import java.net.URLEncoder;
import java.util.Locale;

import k.d;

/**
 * Preferences for one user, kept in a file named per user. Get instances through
 * Companion.forUser, not the constructor.
 */
public final class UserSessionPreferences {
    public static final Companion Companion = new Companion(null);
    public final d sharedPreferences;

    public UserSessionPreferences(Context context, String fileName) {
        sharedPreferences = v.a(new SharedPreferencesFactory(context, fileName));
    }

    public final String getAccessToken() {
        return getSharedPreferences().getString("access_token", null);
    }

    public final void setRefreshToken(String token) {
        c.g.a.c_2 editor = (c.g.a.c_2) ((c.g.a.a) getSharedPreferences()).edit();
        editor.putString_2("refresh_token", token);
        editor.apply();
    }

    public final RegistrationData getTempUserProfile() {
        String jsonString = getSharedPreferences().getString("temp_user_profile", null);
        if (jsonString != null) {
            // Returns null when no profile has been stored.
            return new c.f.f.k_2().a(jsonString, RegistrationData.class);
        }
        return null;
    }

    public final void setAccessToken(String token) {
        c.g.a.c_2 editor = (c.g.a.c_2) ((c.g.a.a) getSharedPreferences()).edit();
        editor.putString_2("access_token", token);
        editor.apply();
    }

    public final double getTakeVideoRewardAmount() {
        // -1 is passed as the default for a missing amount.
        return (Double) ((c.g.a.a) getSharedPreferences()).i.a("take_video_reward_amount", (double) -1);
    }

    public final void setTempUserProfile(RegistrationData userProfile) {
        String jsonString = new c.f.f.k_2().a(userProfile);
        c.g.a.c_2 editor = (c.g.a.c_2) ((c.g.a.a) getSharedPreferences()).edit();
        editor.putString_2("temp_user_profile", jsonString);
        editor.apply();
    }

    public final void setTakeVideoRewardAmount(double amount) {
        c.g.a.c_2 editor = (c.g.a.c_2) ((c.g.a.a) getSharedPreferences()).edit();
        // Holding the editor's lock keeps concurrent puts from interleaving. The finally block
        // releases it even if creating the value throws.
        editor.i.lock();
        try {
            c.g.a.n.c.b.c_2 value = new c.g.a.n.c.b.c_2(amount, editor.f);
            editor.a.put("take_video_reward_amount", value);
        } finally {
            editor.i.unlock();
        }
        editor.apply();
    }

    public final e getSharedPreferences() {
        return (e) sharedPreferences.getValue();
    }

    public static final class Companion {
        public Companion(k.r.c.f_2 marker) {}

        public final UserSessionPreferences forUser(String userId) {
            try {
                // A null ID is rejected instead of sharing one file.
                if (userId == null) {
                    String message = SessionCache.class.getSimpleName() + ": you can not get a session " +
                            "for a user with null ID";
                    throw new IllegalStateException(message);
                }

                SessionCache cache = SessionCache.Companion.getInstance();
                // Encoding keeps the ID usable in a file name. For example, "a b/c" becomes
                // "a+b%2Fc" and the key becomes "user_pref_a+b%2Fc".
                String encodedUserId = URLEncoder.encode(userId, "UTF-8");
                String key = String.format(Locale.US, "%s_%s", "user_pref", encodedUserId);

                // A cached session is returned as is, so one ID maps to one instance once stored.
                UserSessionPreferences session = cache.sessions.get(key);
                if (session == null) {
                    Context context = cache.contextRef.get();
                    if (context != null) {
                        session = new UserSessionPreferences(context, key);
                        cache.sessions.put(key, session);
                    }
                }
                // May be null when the cached context has been collected and no session was stored
                // yet.
                return session;
            } catch (Throwable thrown) {
                // The checked encoding exception and the null-ID error both pass through
                // unchanged.
                throw rethrow(thrown);
            }
        }

        // Rethrows the checked encoding exception without declaring it
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
            // The cast is unchecked, so the original throwable is thrown unwrapped. The return
            // type lets callers write "throw".
            throw (T) thrown;
        }
    }
}
