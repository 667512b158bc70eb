/*
 * Exchanges an authorization server code for an access token by calling the web API's token
 * endpoint synchronously on the current thread. The service comes lazily through
 * ApiServiceProvider on the first fetchAccessToken call. The response is wrapped in the nested
 * ApiResponse, which falls back to parsing the error body with Gson when Retrofit yields no body.
 * fetchAccessToken then returns the parsed token response or throws, with HTTP, timeout and
 * unknown-host failures wrapped in NetworkErrorException and every other failure rethrown as is.
 */
package app.network.request;

import android.accounts.NetworkErrorException;

import app.api.model.AccessTokenResponse;
import app.cache.request.BaseResponse;
import app.network.api.AppApi;
import app.network.api.WebApiClient;
import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;
import okhttp3.ResponseBody;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

/**
 * Requests a Google access token through the web API.
 */
public final class GoogleAccessTokenRequest  {
    /**
     * One-element array built in the static block, describing a property named service of this
     * class.
     */
    public static final KProperty[] INSTANCE_DELEGATES;
    @NotNull public final String clientId;
    @Nullable public final String grantType;
    @Nullable public final String clientSecret;
    @Nullable public final String redirectUri;
    @NotNull public final String authServerCode;
    /**
     * Holds the AppApi service; resolved on the first getValue and then cached for this instance.
     */
    @NotNull public final Lazy serviceLazy;
    /**
     * Target type for Gson when the token response has to be read from the error body.
     */
    @NotNull public final Class<AccessTokenResponse> responseObjectClass;

    public final AccessTokenResponse fetchAccessToken() {
        try {
            // grantType, clientSecret and redirectUri may be null and are handed to the service as
            // they are.
            Call<AccessTokenResponse> call = (( AppApi ) this.serviceLazy.getValue()).requestToken(
                    grantType,
                    clientId,
                    clientSecret,
                    redirectUri,
                    authServerCode
            );

            Response<AccessTokenResponse> response;
            try {
                // clone gives a fresh copy of the call, so execute never runs on an already
                // executed call; execute blocks until the reply arrives.
                response = call.clone().execute();
            } catch (HttpException e) {
                // Only these three failures are wrapped; any other IOException from execute
                // reaches the outer catch unwrapped.
                throw new NetworkErrorException(e);
            } catch (SocketTimeoutException e) {
                throw new NetworkErrorException(e);
            } catch (UnknownHostException e) {
                throw new NetworkErrorException(e);
            }

            // Building the wrapper reads the error body, which can itself throw IOException.
            ApiResponse<AccessTokenResponse> apiResponse
                    = new ApiResponse<>(response, responseObjectClass);

            // Fails early with both raw bodies in the message, so the caller sees what the server
            // sent when nothing parsed; trimMargin drops the indentation up to each | marker.
            if ( apiResponse.getBody() == null )
                throw new Exception(StringsKt.trimMargin("Neither response body nor response errorBody contained a valid JSON string.\n" +
                        "                |\\nBody: " + (apiResponse.response != null ? apiResponse.response.body() : null) + "\n" +
                        "                |\\nError body: " + apiResponse.errorBody + "\n" +
                        "            ", "|"));

            String logMessage = "GOOGLE_ACCESS_TOKEN_REQUEST " + apiResponse;

            AccessTokenResponse body = apiResponse.getBody();

            // An error flag equal to true throws with the server's message; false or null returns
            // the body.
            if ( body != null) {
                // We have all we need in here. [Parsed JSON body]...

                if ( Intrinsics.areEqual(body.error, true) ) {

                    throw new Exception(body.message);

                } else
                    return body;

            } else
                throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        } catch (Throwable throwable) {
            // Rethrows the checked NetworkErrorException and the plain Exceptions above without
            // declaring them.
            throw sneakyThrow(throwable);
        }

    }

    public GoogleAccessTokenRequest(
            @Nullable String grantType,
            @NotNull String clientId,
            @Nullable String clientSecret,
            @Nullable String redirectUri,
            @NotNull String authServerCode,
            @NotNull Class<AccessTokenResponse> responseObjectClass
    ) {
        this.grantType = grantType;
        this.clientId = clientId;
        this.clientSecret = clientSecret;
        this.redirectUri = redirectUri;
        this.authServerCode = authServerCode;
        this.responseObjectClass = responseObjectClass;

        // Only the provider is stored; no service lookup or network work happens during
        // construction.
        this.serviceLazy = LazyKt.lazy(ApiServiceProvider.INSTANCE);
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes the cast to T a no-op, so the original throwable is what gets thrown.
        throw (T) throwable;
    }

    static {
        // Describes, through Kotlin reflection, a property named service on this class with a
        // getService getter.
        KProperty[] properties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GoogleAccessTokenRequest.class),      "service", "getService()Lcom/example/webapi/WebApiRetrofitInterface;"))};
        INSTANCE_DELEGATES = properties;
    }

    /**
     * Pairs a Retrofit response with its error body text and the most usable parsed body, all
     * fixed at construction.
     */
    public static final class     ApiResponse<RESPONSE_TYPE extends BaseResponse> {

        /** This is the final parsed response of Retrofit request */
        @Nullable public final Response<RESPONSE_TYPE> response;
        /** This is the string body of a failed request */
        @Nullable public final String errorBody;
        /** This is the parsed response body, taken from the error body when the response has none. Can be null nevertheless */
        @Nullable public final RESPONSE_TYPE body;

        @Nullable
        public final RESPONSE_TYPE getBody() {
            return this.body;
        }

        public ApiResponse(@Nullable Response<RESPONSE_TYPE> response, @NotNull Class<RESPONSE_TYPE
                > responseJsonClass) throws IOException {

            this.response = response;

            // Read the error body as a string, if there is one
            Response<RESPONSE_TYPE> rawResponse = this.response;

            // A null response leaves both the error text and, further down, the body null.
            ResponseBody errorResponseBody = rawResponse != null ? rawResponse.errorBody() : null;

            // string reads the whole error stream at once; the text is kept because an OkHttp
            // response body can be consumed only once.
            this.errorBody = errorResponseBody != null ? errorResponseBody.string() : null;

            // Try to find the most appropriate response body...
            Response<RESPONSE_TYPE> bodyResponse = this.response;
            RESPONSE_TYPE referredResponseBody = bodyResponse != null ? bodyResponse.body() : null;

            if ( referredResponseBody == null) {

                // Example: a failed reply whose Retrofit body is null but whose error text is
                // non-empty JSON gets that text parsed into responseJsonClass, so callers can
                // still read its error flag and message.
                boolean isValidJsonString = this.errorBody != null && this.errorBody.length() > 0;

                if ( isValidJsonString) {

                    // Error text that is not JSON of this shape makes Gson throw, and that
                    // exception escapes the constructor.
                    referredResponseBody = (WebApiClient.getInstance().createGson().fromJson(this.errorBody, responseJsonClass));

                } else
                    referredResponseBody = null;

            }

            this.body = referredResponseBody;
        }

    }

}
