/*
 * Kotlin Function0 that creates a new GoogleRequestManager on each invoke; WebApiClient wraps
 * INSTANCE in a lazy delegate, so it runs once per client.
 */
package app.network.api;

import kotlin.jvm.internal.Lambda;

public final class GoogleRequestManagerProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final GoogleRequestManagerProvider INSTANCE = new GoogleRequestManagerProvider();

    @Override
    public Object invoke() {
        return new GoogleRequestManager();
    }

    public GoogleRequestManagerProvider() {
        super(0);
    }
}
