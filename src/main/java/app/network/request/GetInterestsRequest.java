/*
 * Fetches the user's interests with a bearer-authorized call. createCall builds the Retrofit call
 * from authToken, createCallWithToken first swaps in a new token, and handleResponse turns the
 * parsed body into a result or an exception. Because the token field is mutable, any call built
 * after a swap carries the new token.
 */
package app.network.request;

import app.api.model.InterestsResponse;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

/**
 * Requests for Interests. No parameters needed
 */
public final class GetInterestsRequest extends ApiRequest<InterestsResponse> {
    /**
     * Raw token without the Bearer prefix; overwritten by createCallWithToken.
     */
    @NotNull public String authToken;

    public GetInterestsRequest(
            @NotNull String email,
            @NotNull String authToken
    ) {
        super(email, InterestsResponse.class);
        this.authToken = authToken;
    }

    /**
     * The retry after a refresh sends the new token in place of authToken.
     */
    @Override
    public Call<InterestsResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override
    public Call<InterestsResponse> createCall() {
        // Example: authToken "abc" gives the header value "Bearer abc".
        String format = String.format("Bearer %s", authToken);

        return getService().getInterests(format);
    }

    @Override
    public InterestsResponse handleResponse(@NotNull ApiResponse<InterestsResponse> response) {
        try {
            String logMessage = "GET_INTERESTS " + response;

            InterestsResponse body = response.body;

            // A null body means neither the body nor the error body could be parsed. An error flag
            // equal to true fails with the body's message; false or null counts as success, since
            // areEqual is null-safe.
            if ( body != null) {
                // We have all we need in here. [Parsed JSON body]...

                if ( Intrinsics.areEqual(body.error, true) ) {

                    throw new Exception(body.message);

                } else
                    return body;

            } else
                throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        } catch (Throwable throwable) {
            // The two exceptions thrown above land here too, so every failure leaves as the same
            // object without a throws clause.
            throw sneakyThrow(throwable);
        }

    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so the throwable is thrown unchanged; the
        // RuntimeException return type only lets callers write throw sneakyThrow(...).
        throw (T) throwable;
    }

}
