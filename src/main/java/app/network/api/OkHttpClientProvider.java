/*
 * Builds the OkHttpClient shared by both Retrofit interfaces of a WebApiClient, with a
 * JsonContentTypeInterceptor and fixed timeouts; each invoke builds a new client.
 */
package app.network.api;

import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

public final class OkHttpClientProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    public static final OkHttpClientProvider INSTANCE = new OkHttpClientProvider();

    @Override
    public Object invoke() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        JsonContentTypeInterceptor interceptor = new JsonContentTypeInterceptor();
        builder.addInterceptor(interceptor);
        TimeUnit unit = TimeUnit.SECONDS;
        // Connects and writes may wait up to 20 seconds each, and reads up to 30.
        builder.connectTimeout(20L, unit);
        builder.writeTimeout(20L, unit);
        builder.readTimeout(30L, unit);
        return builder.build();
    }

    public OkHttpClientProvider() {
        super(0);
    }
}
