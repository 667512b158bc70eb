/*
 * Supplies, when invoked, the service held by the WebApiClient singleton's lazy delegate;
 * GoogleAccessTokenRequest passes INSTANCE to LazyKt.lazy, so the service is looked up only on
 * first use.
 */
package app.network.request;

import app.network.api.WebApiClient;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/** Supplies the web API service for the lazy delegate. */
public final class ApiServiceProvider extends Lambda implements Function0 {
    public static final ApiServiceProvider INSTANCE = new ApiServiceProvider();

    @Override
    public Object invoke() {
        WebApiClient api = WebApiClient.getInstance();

        return api.googleRetrofitInterface$delegate.getValue();
    }

    public ApiServiceProvider() {
        super(0);
    }

}
