package app.crypto.prefs;

import k.r.c.i_2;

public final class InstanceInitializer extends i_2 implements k.r.b.a {

    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    @Override
    public final SecurePreferences invoke() {
        // Always returns the holder's single instance, so lazy evaluation never creates another.
        return SecurePreferences.InstanceHolder.holder.getInstance();
    }

    public InstanceInitializer() {
        super(0);

    }
}
