/*
 * Lazy initializer for one of a WebApiClient's Retrofit services: invoke builds a Retrofit from a
 * base URL, the owner's Gson converter and the owner's shared OkHttpClient, then creates the
 * AppApi proxy from it.
 */
package app.network.api;

import com.google.gson.Gson;

import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a AppApi for owner. kind 0 targets the Google OAuth endpoint and kind 1
 * the main API. Any other kind reaches `throw null` and raises NullPointerException.
 */
public final class RetrofitProvider extends Lambda implements kotlin.jvm.functions.Function0 {
    /**
     * Fixed at construction; WebApiClient passes 1 for the main API delegate and 0 for the Google
     * one.
     */
    public final int kind;
    /**
     * Typed as Object but cast to WebApiClient in invoke, so an owner of any other type fails with
     * a ClassCastException on first use.
     */
    public final Object owner;

    @Override
    public final Object invoke() {
        Retrofit.Builder builder;
        switch (kind) {
            case 0: {
                builder = new Retrofit.Builder();
                // Both kinds read the same system property, and only the default host differs; the
                // path is joined by plain concatenation, so a property value must end in a slash
                // for the result to be a valid base URL.
                builder.baseUrl(System.getProperty("brivorix.backend.url", "https://www.googleapis.com/") + "oauth2/v4/");
                Gson gson = ((WebApiClient) owner).createGson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                builder.addConverterFactory(converterFactory);
                // Reads the owner's lazy OkHttp delegate, so whichever interface is built first
                // also creates the client the other reuses.
                OkHttpClient client = (OkHttpClient) ((WebApiClient) owner).okHttpClient$delegate.getValue();
                builder.client(client);
                return builder.build().create(AppApi.class);
            }
            case 1: {
                builder = new Retrofit.Builder();
                builder.baseUrl(System.getProperty("brivorix.backend.url", "https://devadmin.webapi.example/") + "api/");
                Gson gson = ((WebApiClient) owner).createGson();
                GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
                builder.addConverterFactory(converterFactory);
                OkHttpClient client = (OkHttpClient) ((WebApiClient) owner).okHttpClient$delegate.getValue();
                builder.client(client);
                return builder.build().create(AppApi.class);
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
