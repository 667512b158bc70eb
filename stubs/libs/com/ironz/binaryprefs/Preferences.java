// Replacement for the binaryprefs library (com.ironz.binaryprefs), which no registry here serves:
// written for this project with only the members its code calls.
package com.ironz.binaryprefs;

import android.content.SharedPreferences;

public interface Preferences extends SharedPreferences {
    @Override
    PreferencesEditor edit();

    double getDouble(String key, double defValue);
}
