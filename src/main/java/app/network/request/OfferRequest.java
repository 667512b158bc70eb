/*
 * Fetches the user's saved offers through getSavedOffers and returns the parsed OffersResponse.
 * authToken is mutable: createCallWithToken replaces it and rebuilds the call, and every later
 * createCall uses the new value. handleResponse returns the body when it is present and not
 * flagged as an error, and otherwise throws without declaring it.
 */
package app.network.request;

import app.api.model.OffersResponse;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class OfferRequest extends ApiRequest<OffersResponse> {

    /**
     * Token without prefix; createCall prepends Bearer.
     */
    @NotNull public String authToken;

    public OfferRequest(
            @NotNull String email,
            @NotNull String authToken
    ) {
        super(email, OffersResponse.class);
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
        // Example: authToken "k9" becomes "Bearer k9".
        String format = String.format("Bearer %s", authToken);

        return getService().getSavedOffers(format);
    }

    @Override
    public OffersResponse handleResponse(@NotNull ApiResponse<OffersResponse> response) {
        try {
            String logMessage = "OFFER " + response;

            OffersResponse body = response.body;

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
            // Both exceptions thrown above are caught and rethrown unchanged, undeclared.
            throw sneakyThrow(throwable);
        }

    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at run time, so nothing is converted.
        throw (T) throwable;
    }

}
