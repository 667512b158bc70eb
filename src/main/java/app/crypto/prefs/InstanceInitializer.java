/*
 * Supplies the shared SecurePreferences to SecurePreferences.instanceLazy, which calls invoke on
 * first access.
 */
package app.crypto.prefs;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InstanceInitializer extends Lambda implements Function0 {

    public static final InstanceInitializer INSTANCE = new InstanceInitializer();

    @Override
    public final SecurePreferences invoke() {
        return SecurePreferences.InstanceHolder.holder.getInstance();
    }

    public InstanceInitializer() {
        super(0);

    }
}
