/*
 * Keeps app-wide values in a private SharedPreferences file named app_data, behind a lazily
 * created singleton. Callers first run initialize or Companion.init with a Context. Every getter
 * and setter on Companion then fetches the singleton through getInstance, which throws until that
 * has happened. Plain strings are stored directly, while response objects are serialized to JSON
 * with Gson, and passing null for one of those removes its key.
 */
package app.storage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.api.model.ContentResponse;
import app.api.model.OffersResponse;
import app.api.model.ProductDetails;

import com.google.gson.Gson;
import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Process-wide holder for the private "app_data" preferences. All access goes through Companion
 * after init has run.
 */
public final class AppPreferences {
    /**
     * Written once, under the class lock, by init. getInstance reads it without locking.
     */
    public static AppPreferences instance;
    public static final Companion Companion = new Companion(null);
    /**
     * A second name for the same Companion object.
     */
    public static final Companion companion = Companion;
    public final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static void initialize(Context context) {
        Companion.init(context);
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {}

        public final void init(Context context) {
            // Double-checked: the outer test skips the lock once the instance is set, and the
            // inner test stops two racing threads from both constructing one. The first context
            // wins, and later calls do nothing.
            if (AppPreferences.instance == null) {
                synchronized (AppPreferences.class) {
                    if (AppPreferences.instance == null) {
                        AppPreferences.instance = new AppPreferences(context);
                    }
                }
            }
        }

        public final String getDynamicLinkCode() {
            // Returns null when no code has been stored.
            return getInstance().preferences.getString("key_dynamic_link_code", null);
        }

        public final AppPreferences getInstance() {
            AppPreferences instance = AppPreferences.instance;
            if (instance == null) {
                // Every accessor below throws here until init has been called.
                throw new IllegalStateException("Call init() before using this class");
            }
            return instance;
        }

        public final String getLoggedUser() {
            return getInstance().preferences.getString("logged_user", null);
        }

        @SuppressLint("ApplySharedPref")
        public final void setDynamicLinkContentCode(String value) {
            // commit writes synchronously and returns only after the disk write, unlike the apply
            // used for the logged user.
            getInstance().preferences.edit().putString("key_dynamic_linc_content_code", value).commit();
        }

        public final void setLoggedUser(String userName) {
            // apply updates memory at once and writes to disk in the background.
            getInstance().preferences.edit().putString("logged_user", userName).apply();
        }

        public final void clearLoggedUser() {
            // Once the key is removed, getLoggedUser returns null again.
            getInstance().preferences.edit().remove("logged_user").apply();
        }

        @SuppressLint("ApplySharedPref")
        public final void setOfferPayload(OffersResponse value) {
            // A null value clears the stored offer rather than writing JSON.
            if (value == null) {
                getInstance().preferences.edit()
                    .remove("key_offer_data")
                    .commit();
                return;
            }
            // A new Gson is created on each call, and the object is written as one JSON string
            // under the key.
            String stringJson = new Gson().toJson(value);
            getInstance().preferences.edit()
                .putString("key_offer_data", stringJson)
                .commit();
        }

        @SuppressLint("ApplySharedPref")
        public final void setProductDetailPayload(ProductDetails value) {
            if (value == null) {
                getInstance().preferences.edit()
                    .remove("key_product_data")
                    .commit();
                return;
            }
            String stringJson = new Gson().toJson(value);
            getInstance().preferences.edit()
                .putString("key_product_data", stringJson)
                .commit();
        }

        @SuppressLint("ApplySharedPref")
        public final void setDynamicLinkOfferCode(String value) {
            getInstance().preferences.edit().putString("key_dynamic_link_offer_code", value).commit();
        }

        @SuppressLint("ApplySharedPref")
        public final void setContentCodePayload(ContentResponse value) {
            if (value == null) {
                getInstance().preferences.edit()
                    .remove("key_content_code")
                    .commit();
                return;
            }
            String stringJson = new Gson().toJson(value);
            getInstance().preferences.edit()
                .putString("key_content_code", stringJson)
                .commit();
        }
    }
}
