// Replacement for the binaryprefs library (com.ironz.binaryprefs), which no registry here serves:
// written for this project with only the members its code calls. It builds a BinaryPreferences
// that keeps each entry in its own file under files/preferences/<name>/, name and value encrypted.
package com.ironz.binaryprefs;

import android.content.Context;

import com.ironz.binaryprefs.encryption.KeyEncryption;
import com.ironz.binaryprefs.encryption.ValueEncryption;

import java.io.File;

public final class BinaryPreferencesBuilder {
    private final Context context;
    private String name = "default";
    private KeyEncryption keyEncryption;
    private ValueEncryption valueEncryption;

    public BinaryPreferencesBuilder(Context context) {
        this.context = context;
    }

    public BinaryPreferencesBuilder name(String name) {
        this.name = name;
        return this;
    }

    public BinaryPreferencesBuilder keyEncryption(KeyEncryption keyEncryption) {
        this.keyEncryption = keyEncryption;
        return this;
    }

    public BinaryPreferencesBuilder valueEncryption(ValueEncryption valueEncryption) {
        this.valueEncryption = valueEncryption;
        return this;
    }

    public Preferences build() {
        File dir = new File(new File(context.getFilesDir(), "preferences"), name);
        return BinaryPreferences.open(dir, keyEncryption, valueEncryption);
    }
}
