/*
 * Zero-argument Kotlin function whose invoke returns the Retrofit interface of WebApiClient's
 * instance; its shared instance feeds ApiRequest's lazy service.
 */
package app.cache.request;

import app.network.api.AppApi;
import app.network.api.WebApiClient;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ServiceGetter extends Lambda<AppApi> implements Function0<AppApi> {
    public static final ServiceGetter instance = new ServiceGetter();

    public ServiceGetter() {
        super(0);
    }

    @Override
    public AppApi invoke() {
        return WebApiClient.getInstance().getRetrofitInterface();
    }
}
