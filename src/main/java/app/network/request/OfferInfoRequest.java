/*
 * Submits a scan for an image id and returns the parsed OffersResponse. createCall wraps imageId
 * in a new OfferInfoBody and sends it with the bearer header built from authToken;
 * createCallWithToken swaps that token first. handleResponse returns the body when present and not
 * flagged as an error, and otherwise throws without declaring it.
 */
package app.network.request;

import app.api.model.OffersResponse;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import app.network.body.OfferInfoBody;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class OfferInfoRequest extends ApiRequest<OffersResponse> {
    /**
     * Bare token, replaced in place by createCallWithToken.
     */
    @NotNull public String authToken;
    @NotNull public final String imageId;

    /**
     * Argument order is email, imageId, authToken, unlike the sibling requests that take the token
     * second; all are Strings, so swapped arguments still compile.
     */
    public OfferInfoRequest(
            @NotNull String email,
            @NotNull String imageId,
            @NotNull String authToken
    ) {
        super(email, OffersResponse.class);

        this.imageId = imageId;
        this.authToken = authToken;
    }

    /**
     * The retry after a refresh sends the new token in place of authToken.
     */
    @Override
    public Call<OffersResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override
    public Call<OffersResponse> createCall() {
        String authToken = String.format("Bearer %s", this.authToken);

        // A new body is built on every call, so a retry resends the same imageId.
        OfferInfoBody body = new OfferInfoBody(imageId);

        return getService().submitScan(authToken, body);
    }

    @Override
    public OffersResponse handleResponse(@NotNull ApiResponse<OffersResponse> response) {
        try {
            String logMessage = "OFFER_INFO " + response;

            OffersResponse body = response.body;

            // A null body is a failure; an error flag of true throws with its message, while false
            // or null returns the body.
            if ( body != null) {
                // We have all we need in here. [Parsed JSON body]...

                if ( Intrinsics.areEqual(body.error, true) ) {

                    throw new Exception(body.message);

                } else
                    return body;

            } else
                throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }

    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes the cast to T a no-op, so checked exceptions leave unchanged and
        // undeclared.
        throw (T) throwable;
    }

}
