// Replacement for the binaryprefs library (com.ironz.binaryprefs), which no registry here serves:
// written for this project with only the members its code calls.
package com.ironz.binaryprefs;

import android.content.SharedPreferences;

import java.util.Set;

public interface PreferencesEditor extends SharedPreferences.Editor {
    @Override PreferencesEditor putString(String key, String value);

    @Override PreferencesEditor putStringSet(String key, Set<String> values);

    @Override PreferencesEditor putInt(String key, int value);

    @Override PreferencesEditor putLong(String key, long value);

    @Override PreferencesEditor putFloat(String key, float value);

    @Override PreferencesEditor putBoolean(String key, boolean value);

    PreferencesEditor putDouble(String key, double value);

    PreferencesEditor putByteArray(String key, byte[] value);

    @Override PreferencesEditor remove(String key);

    @Override PreferencesEditor clear();
}
