/*
 * An OkHttp interceptor that adds a JSON Content-Type header to each request it sees, then passes
 * the rebuilt request down the chain.
 */
package app.network.api;

import java.io.IOException;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Adds a JSON Content-Type header to every outgoing request.
 */
public final class JsonContentTypeInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        if (chain == null) {
            Intrinsics.checkNotNullParameter(chain, "chain");
            throw null;
        }
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so any Content-Type already on the request stays
        // beside this one.
        builder.addHeader("Content-Type", "application/json");
        return chain.proceed(builder.build());
    }
}
