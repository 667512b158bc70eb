package app.network.api;

import k.r.c.i_2;

/**
 * Creates a new RequestManager on every invoke. WebApiClient keeps the result in
 * requestManager$delegate.
 */
public final class WebApiManagerProvider extends i_2 implements k.r.b.a {
    public static final WebApiManagerProvider INSTANCE = new WebApiManagerProvider();

    @Override
    public Object invoke() {
        return new RequestManager();
    }

    public WebApiManagerProvider() {
        super(0);
    }
}
