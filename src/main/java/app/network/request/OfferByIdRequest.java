/*
 * Fetches one offer by its id with a bearer-authorized call and returns the parsed OfferResponse.
 * The id is fixed at construction, while authToken is mutable and is replaced by
 * createCallWithToken before the call is rebuilt. handleResponse returns the body when it exists
 * and is not flagged as an error, and otherwise throws without declaring it.
 */
package app.network.request;

import app.api.model.OfferResponse;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class OfferByIdRequest extends ApiRequest<OfferResponse> {

    /**
     * Bare token; the Bearer prefix is added on each createCall.
     */
    @NotNull public String authToken;
    /**
     * Final, so every rebuilt call, including the one after a token swap, asks for the same offer.
     */
    @NotNull public final String offerId;

    public OfferByIdRequest(
            @NotNull String email,
            @NotNull String authToken,
            @NotNull String offerId
    ) {
        super(email, OfferResponse.class);

        this.authToken = authToken;
        this.offerId = offerId;
    }

    /**
     * The retry after a refresh sends the new token in place of authToken.
     */
    @Override
    public Call<OfferResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override
    public Call<OfferResponse> createCall() {
        // The local shadows the field; example: field "abc" gives "Bearer abc".
        String authToken = String.format("Bearer %s", this.authToken);

        return getService().getOffer(authToken, this.offerId);

    }

    @Override
    public OfferResponse handleResponse(@NotNull ApiResponse<OfferResponse> response) {
        try {
            String logMessage = "OFFER " + response;

            OfferResponse body = response.body;

            // A null body means neither the body nor the error body parsed; an error flag of true
            // throws with its message, while false or null returns the body.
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
        // The cast to T is erased, so the throwable is rethrown as is.
        throw (T) throwable;
    }

}
