/*
 * Fetches the user's points balance through getWallet and returns the parsed PointsBalance.
 * createCall builds the bearer header from authToken on every call, and createCallWithToken
 * overwrites that token first, so the retry and all later calls use the new one. handleResponse
 * returns the body when present and not flagged as an error, and otherwise throws without
 * declaring it.
 */
package app.network.request;

import app.api.model.PointsBalance;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class WalletRequest extends ApiRequest<PointsBalance> {

    /**
     * Token without the Bearer prefix; mutable so a retry can replace it.
     */
    @NotNull public String authToken;

    public WalletRequest(
            @NotNull String email,
            @NotNull String authToken
    ) {
        super(email, PointsBalance.class);

        this.authToken = authToken;
    }

    /**
     * The retry after a refresh sends the new token in place of authToken.
     */
    @Override
    public Call<PointsBalance> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return  createCall();
    }

    @Override
    public Call<PointsBalance> createCall() {
        // Example: authToken "w1" becomes "Bearer w1".
        String format = String.format("Bearer %s", authToken);

        return getService().getWallet(format);
    }

    @Override
    public PointsBalance handleResponse(@NotNull ApiResponse<PointsBalance> response) {
        try {
            String logMessage = "WALLET " + response;

            PointsBalance body = response.body;

            // A null body is a failure; an error flag of true throws with its message, while false
            // or null returns the body, since areEqual handles null.
            if ( body != null) {
                // We have all we need in here. [Parsed JSON body]...

                if ( Intrinsics.areEqual(body.error, true) ) {

                    throw new Exception(body.message);

                } else
                    return body;

            } else
                throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        } catch (Throwable throwable) {
            // Every exception from the try, checked or not, leaves here unchanged.
            throw sneakyThrow(throwable);
        }

    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // Erasure makes the cast to T a no-op, so nothing is wrapped.
        throw (T) throwable;
    }

}
