package app.network.api;

import c.f.f.k_2;

import java.util.List;

import k.r.c.i_2;
import k.t.f_2;

import m.a0;

import q.e0;
import q.i0;
import q.j_2;

/**
 * Builds a WebApiRetrofitInterface for owner. kind 0 targets the Google OAuth endpoint and kind 1
 * the main API. Any other kind reaches `throw null` and raises NullPointerException.
 */
public final class RetrofitProvider extends i_2 implements k.r.b.a {
    public final int kind;
    public final Object owner;

    @Override
    public final Object invoke() {
        e0.b builder;
        switch (kind) {
            case 0: {
                builder = new e0.b();
                builder.a("https://www.googleapis.com/oauth2/v4/");
                k_2 gson = ((WebApiClient) owner).createGson();
                q.j0.a.a converterFactory = new q.j0.a.a(gson);
                List<j_2.a> converterFactories = builder.d;
                i0.a(converterFactory, "factory == null");
                converterFactories.add(converterFactory);
                // Both kinds reuse owner's okHttpClient delegate (index 2), so they share one
                // client configuration. Each gets its own Gson from createGson.
                k.d okHttpClientLazy = ((WebApiClient) owner).okHttpClient$delegate;
                f_2 property = WebApiClient.$$delegatedProperties[2];
                a0 client = (a0) okHttpClientLazy.getValue();
                i0.a(client, "client == null");
                i0.a(client, "factory == null");
                builder.b = client;
                return (WebApiRetrofitInterface) builder.a().a(WebApiRetrofitInterface.class);
            }
            case 1: {
                builder = new e0.b();
                builder.a("https://devadmin.webapi.example/api/");
                k_2 gson = ((WebApiClient) owner).createGson();
                q.j0.a.a converterFactory = new q.j0.a.a(gson);
                List<j_2.a> converterFactories = builder.d;
                i0.a(converterFactory, "factory == null");
                converterFactories.add(converterFactory);
                k.d okHttpClientLazy = ((WebApiClient) owner).okHttpClient$delegate;
                f_2 property = WebApiClient.$$delegatedProperties[2];
                a0 client = (a0) okHttpClientLazy.getValue();
                i0.a(client, "client == null");
                i0.a(client, "factory == null");
                builder.b = client;
                return (WebApiRetrofitInterface) builder.a().a(WebApiRetrofitInterface.class);
            }
            default:
                throw null;
        }
    }

    public RetrofitProvider(int kind, Object owner) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }
}
