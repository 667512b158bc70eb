package app.network.api;

import k.r.c.i_2;

/**
 * Creates a new GoogleRequestManager on every invoke. Sharing depends on the delegate that holds
 * the result.
 */
public final class GoogleRequestManagerProvider extends i_2 implements k.r.b.a {
    public static final GoogleRequestManagerProvider INSTANCE = new GoogleRequestManagerProvider();

    @Override
    public Object invoke() {
        return new GoogleRequestManager();
    }

    public GoogleRequestManagerProvider() {
        super(0);
    }
}
