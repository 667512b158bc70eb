/*
 * A zero-argument function that creates the preferences store named fileName through
 * SecurePreferences.companion.getInstance(). UserSessionPreferences hands it to Kotlin lazy, which
 * calls it on first access.
 */
package app.storage;

import android.content.Context;

import app.crypto.prefs.SecurePreferences;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SharedPreferencesFactory extends Lambda implements Function0 {
    public final Context context;
    public final String fileName;

    public SharedPreferencesFactory(Context context, String fileName) {
        super(0);
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public Object invoke() {
        return SecurePreferences.companion.getInstance().create(context, fileName);
    }
}
