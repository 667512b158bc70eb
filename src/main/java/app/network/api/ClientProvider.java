package app.network.api;

import k.r.c.i_2;

/**
 * Returns the client held by InstanceHolder, so every read of lazyClient yields that one object.
 */
public final class ClientProvider extends i_2 implements k.r.b.a {
    public static final ClientProvider INSTANCE = new ClientProvider();

    @Override
    public Object invoke() {
        return WebApiClient.InstanceHolder.instance.getClient();
    }

    public ClientProvider() {
        super(0);
    }
}
