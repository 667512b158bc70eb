package app.crypto.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import c.f.d.a.g0.v;
import c.g.a.e;
import c.g.a.k.f_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

import k.r.c.h_2;
import k.r.c.k_2;
import k.r.c.n_2;

public final class SecurePreferences {

    public static final Companion companion = new Companion(null);
    public static final k.d instanceLazy = v.a(InstanceInitializer.INSTANCE);

    public static final class Companion {
        public static final k.t.f_2[] delegatedProperties;

        static {
            k.t.f_2[] properties = new k.t.f_2[1];
            k_2 instanceProperty = new k_2(n_2.a(Companion.class), "instance", "getInstance()Lcom/brivorix/crypto/PreferencesManager;");
            n_2.a.a(instanceProperty);
            properties[0] = instanceProperty;
            delegatedProperties = properties;
        }

        public Companion() {
        }

        /**
         * The first call builds the instance through InstanceInitializer; later calls return that
         * same object.
         */
        public final SecurePreferences getInstance() {
            k.d lazy = SecurePreferences.instanceLazy;
            k.t.f_2 property = delegatedProperties[0];
            return (SecurePreferences) lazy.getValue();
        }

        public Companion(k.r.c.f_2 marker) {
        }
    }

    /**
     * Builds an encrypted store for fileName: names are encrypted deterministically, values with
     * randomized AEAD, and both are bound to the signing-certificate hash.
     */
    public final e create(Context context, String fileName) {
        if (context == null) {
            h_2.a("context");
            throw null;
        }
        if (fileName == null) {
            h_2.a("fileName");
            throw null;
        }
        // These shared maps are passed in rather than created, so every store built here works on
        // the same map instances.
        Map<String, ReadWriteLock> readWriteLocks = c.g.a.d.a;
        Map<String, Lock> locks = c.g.a.d.b;
        Map<String, ExecutorService> executors = c.g.a.d.f;
        Map<String, Map<String, Object>> values = c.g.a.d.c;
        Map<String, Set<String>> keySets = c.g.a.d.d;
        Map<String, List<SharedPreferences.OnSharedPreferenceChangeListener>> listeners = c.g.a.d.e;
        c.g.a.n.b.m.b registry = new c.g.a.n.b.m.b();
        List<SharedPreferences> legacyPreferences = new ArrayList<>();
        c.g.a.b cacheMode = c.g.a.b.LAZY;
        c.g.a.i.b exceptionHandler = c.g.a.i.b.a;
        File filesDir = context.getFilesDir();

        // Deterministic AEAD keyset, used to encrypt preference keys
        c.f.d.a.b0.a.a.b deterministicBuilder = new c.f.d.a.b0.a.a.b();
        // Names must encrypt deterministically: equal names give equal ciphertext, so an entry is
        // found again by encrypting the name it is looked up with.
        deterministicBuilder.a(context, "dktchng_keyset", fileName);
        deterministicBuilder.e = c.f.d.a.z.d.a;
        // The keyset is wrapped by this Android Keystore alias. Another alias or keyset name
        // selects a different keyset, and entries written before become undecryptable.
        deterministicBuilder.c = "android-keystore://dktchng_key";
        c.f.d.a.b0.a.a deterministicManager = new c.f.d.a.b0.a.a(deterministicBuilder, null);
        Object deterministicPrimitive = deterministicManager.a().a(c.f.d.a.d.class);
        c.f.d.a.d deterministicAead = (c.f.d.a.d) deterministicPrimitive;
        StringCipher keyCipher = new StringCipher(context, deterministicAead);

        // AEAD keyset, used to encrypt preference values
        c.f.d.a.b0.a.a.b aeadBuilder = new c.f.d.a.b0.a.a.b();
        aeadBuilder.a(context, "brivorix_keyset", fileName);
        aeadBuilder.e = c.f.d.a.x.c_2.a;
        // Same rule as above: changing the keyset name or alias loses access to stored values.
        aeadBuilder.c = "android-keystore://brivorix_key";
        c.f.d.a.b0.a.a aeadManager = new c.f.d.a.b0.a.a(aeadBuilder, null);
        Object aeadPrimitive = aeadManager.a().a(c.f.d.a.a.class);
        c.f.d.a.a aead = (c.f.d.a.a) aeadPrimitive;
        BytesCipher valueCipher = new BytesCipher(context, aead);

        // Any thread other than the main thread gets an exception here.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new c.g.a.j.c_2("Preferences should be instantiated in the main thread.");
        }
        c.g.a.l.b.a directoryProvider = new c.g.a.l.b.a(fileName, filesDir);
        c.g.a.l.a.b fileAdapter = new c.g.a.l.a.b(directoryProvider);
        c.g.a.m.b lockFactory = new c.g.a.m.b(fileName, directoryProvider, readWriteLocks, locks);
        c.g.a.l.c.a fileTransaction = new c.g.a.l.c.a(fileAdapter, lockFactory, keyCipher, valueCipher);
        c.g.a.g.a.a cacheCandidateProvider = new c.g.a.g.a.a(fileName, keySets);
        c.g.a.g.b.a cacheProvider = new c.g.a.g.b.a(fileName, values);
        c.g.a.o.c_2 taskExecutor = new c.g.a.o.c_2(fileName, exceptionHandler, executors);
        c.g.a.n.a serializerFactory = new c.g.a.n.a(registry);
        c.g.a.i.d eventBridge = new c.g.a.i.d(fileName, listeners);
        c.g.a.k.c_2 fetchStrategy = cacheMode == c.g.a.b.LAZY
                ? new f_2(lockFactory, taskExecutor, cacheCandidateProvider, cacheProvider, fileTransaction, serializerFactory)
                : new c.g.a.k.b(lockFactory, taskExecutor, cacheCandidateProvider, cacheProvider, fileTransaction, serializerFactory);
        c.g.a.a preferences = new c.g.a.a(fileTransaction, eventBridge, cacheCandidateProvider, cacheProvider,
                taskExecutor, serializerFactory, lockFactory, fetchStrategy);

        // Move the entries of legacy preferences into the encrypted store
        for (SharedPreferences legacy : legacyPreferences) {
            Map<String, ?> all = legacy.getAll();
            if (all.isEmpty()) {
                continue;
            }
            SharedPreferences.Editor editor = preferences.edit();
            // Only String, string-set, int, long, float and boolean values are copied; other types
            // are skipped, yet cleared along with the rest.
            for (String key : all.keySet()) {
                Object value = all.get(key);
                if (value instanceof String) {
                    String stringValue = (String) value;
                    ((c.g.a.c_2) editor).putString_2(key, stringValue);
                }
                if (value instanceof Set) {
                    @SuppressWarnings("unchecked")
                    Set<String> setValue = (Set<String>) value;
                    ((c.g.a.c_2) editor).putStringSet_2(key, setValue);
                }
                if (value instanceof Integer) {
                    int intValue = (Integer) value;
                    ((c.g.a.c_2) editor).putInt_2(key, intValue);
                }
                if (value instanceof Long) {
                    long longValue = (Long) value;
                    ((c.g.a.c_2) editor).putLong_2(key, longValue);
                }
                if (value instanceof Float) {
                    float floatValue = (Float) value;
                    ((c.g.a.c_2) editor).putFloat_2(key, floatValue);
                }
                if (value instanceof Boolean) {
                    boolean booleanValue = (Boolean) value;
                    ((c.g.a.c_2) editor).putBoolean_2(key, booleanValue);
                }
            }
            // Legacy data is cleared only after the encrypted commit succeeds, so a failed write
            // keeps the originals.
            if (editor.commit()) {
                legacy.edit().clear().commit();
            }
        }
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
