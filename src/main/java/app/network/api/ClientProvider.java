/*
 * Kotlin Function0 that returns the client held by WebApiClient.InstanceHolder; its INSTANCE is
 * the initializer of the static lazyClient behind getInstance.
 */
package app.network.api;

import kotlin.jvm.internal.Lambda;

public final class ClientProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final ClientProvider INSTANCE = new ClientProvider();

    @Override
    public Object invoke() {
        return WebApiClient.InstanceHolder.instance.getClient();
    }

    public ClientProvider() {
        super(0);
    }
}
