package app.storage;

import android.content.Context;

import app.crypto.prefs.SecurePreferences;

import k.r.c.i_2;

/**
 * Supplies the preferences store for one file name and builds it only when invoke is called.
 */
public final class SharedPreferencesFactory extends i_2 implements k.r.b.a {
    public final Context context;
    public final String fileName;

    public SharedPreferencesFactory(Context context, String fileName) {
        super(0);
        this.context = context;
        this.fileName = fileName;
    }

    @Override
    public Object invoke() {
        // Always delegates to SecurePreferences, with fileName used as given.
        return SecurePreferences.getInstance().create(context, fileName);
    }
}
