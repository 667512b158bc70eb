package app.network.api;

import java.util.concurrent.TimeUnit;

import k.r.c.h_2;
import k.r.c.i_2;

import m.a0;
import m.x;

/**
 * Builds the client shared by both interfaces in RetrofitProvider.
 */
public final class OkHttpClientProvider extends i_2 implements k.r.b.a {
    public static final OkHttpClientProvider INSTANCE = new OkHttpClientProvider();

    @Override
    public Object invoke() {
        a0.a builder = new a0.a();
        x.b companion = x.a_4;
        JsonContentTypeInterceptor interceptor = new JsonContentTypeInterceptor();
        // Added before build(), so every call made through this client passes
        // JsonContentTypeInterceptor.
        builder.c.add(interceptor);
        TimeUnit unit = TimeUnit.SECONDS;
        if (unit == null) {
            h_2.a("unit");
            throw null;
        } else {
            // Two of the timeouts are 20 seconds and one is 30, all in seconds.
            builder.y = m.l0.b.a("timeout", 20L, unit);
            unit = TimeUnit.SECONDS;
            if (unit == null) {
                h_2.a("unit");
                throw null;
            } else {
                builder.A = m.l0.b.a("timeout", 20L, unit);
                unit = TimeUnit.SECONDS;
                if (unit == null) {
                    h_2.a("unit");
                    throw null;
                } else {
                    builder.z = m.l0.b.a("timeout", 30L, unit);
                    return builder.a();
                }
            }
        }
    }

    public OkHttpClientProvider() {
        super(0);
    }
}
