package app.crypto.prefs;

import android.content.Context;

import java.io.IOException;
import java.security.GeneralSecurityException;

import com.google.crypto.tink.Aead;
import com.google.crypto.tink.DeterministicAead;
import com.google.crypto.tink.aead.AeadFactory;
import com.google.crypto.tink.aead.AeadKeyTemplates;
import com.google.crypto.tink.daead.DeterministicAeadFactory;
import com.google.crypto.tink.daead.DeterministicAeadKeyTemplates;
import com.google.crypto.tink.integration.android.AndroidKeysetManager;
import com.ironz.binaryprefs.BinaryPreferencesBuilder;
import com.ironz.binaryprefs.Preferences;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class SecurePreferences {

    public static final Companion companion = new Companion(null);
    public static final Lazy instanceLazy = LazyKt.lazy(InstanceInitializer.INSTANCE);

    public static final class Companion {
        public Companion() {
        }

        /**
         * The first call builds the instance through InstanceInitializer; later calls return that
         * same object.
         */
        public final SecurePreferences getInstance() {
            Lazy lazy = SecurePreferences.instanceLazy;
            return (SecurePreferences) lazy.getValue();
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
        }
    }

    /**
     * Builds an encrypted store for fileName: names are encrypted deterministically, values with
     * randomized AEAD, and both are bound to the signing-certificate hash.
     */
    public final Preferences create(Context context, String fileName) {
        if (context == null) {
            Intrinsics.checkNotNullParameter(context, "context");
            throw null;
        }
        if (fileName == null) {
            Intrinsics.checkNotNullParameter(fileName, "fileName");
            throw null;
        }
        StringCipher keyCipher;
        BytesCipher valueCipher;
        try {
        // Deterministic AEAD keyset, used to encrypt preference keys
        // Names must encrypt deterministically: equal names give equal ciphertext, so an entry is
        // found again by encrypting the name it is looked up with.
        // The keyset is wrapped by this Android Keystore alias. Another alias or keyset name
        // selects a different keyset, and entries written before become undecryptable.
        DeterministicAead deterministicAead = DeterministicAeadFactory.getPrimitive(new AndroidKeysetManager.Builder()
                .withSharedPref(context, "dktchng_keyset", fileName)
                .withKeyTemplate(DeterministicAeadKeyTemplates.AES256_SIV)
                .withMasterKeyUri("android-keystore://dktchng_key")
                .build().getKeysetHandle());
        keyCipher = new StringCipher(context, deterministicAead);

        // AEAD keyset, used to encrypt preference values
        // Same rule as above: changing the keyset name or alias loses access to stored values.
        Aead aead = AeadFactory.getPrimitive(new AndroidKeysetManager.Builder()
                .withSharedPref(context, "brivorix_keyset", fileName)
                .withKeyTemplate(AeadKeyTemplates.AES256_GCM)
                .withMasterKeyUri("android-keystore://brivorix_key")
                .build().getKeysetHandle());
        valueCipher = new BytesCipher(context, aead);

        } catch (GeneralSecurityException | IOException e) {
            throw new IllegalStateException(e);
        }
        Preferences preferences = new BinaryPreferencesBuilder(context).name(fileName)
                .keyEncryption(keyCipher).valueEncryption(valueCipher).build();
        return preferences;
    }

    public static final class InstanceHolder {
        public static final SecurePreferences.InstanceHolder holder = new SecurePreferences.InstanceHolder();
        /**
         * Built once when the JVM initialises this class, so all callers share it.
         */
        public static final SecurePreferences instance = new SecurePreferences();

        public final SecurePreferences getInstance() {
            return instance;
        }
    }
}
