/*
 * Builds the video reward call for ApiRequest. createCall sends the stored token in a Bearer
 * header, and createCallWithToken swaps in a refreshed token and builds the call again.
 * handleResponse turns the parsed body into a result or an exception. The user e-mail and the
 * class to parse into go to the base class.
 */
package app.network.request;

import app.api.model.RewardResponse;
import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class GetVideoRewardRequest extends ApiRequest<RewardResponse> {
    /**
     * Not final, because a retry overwrites it, and every call built afterwards uses the new
     * value.
     */
    @NotNull public String authToken;

    public GetVideoRewardRequest(
            @NotNull String userEmail,
            @NotNull String authToken
    ) {
        super(userEmail, RewardResponse.class);

        this.authToken = authToken;
    }

    /**
     * The retry after a refresh sends the new token in place of authToken.
     */
    @Override
    public Call<RewardResponse> createCallWithToken(@NotNull String accessToken) {
        // The field is changed before the call is built, so any later createCall also carries the
        // new token.
        this.authToken = accessToken;
        return createCall();
    }

    @Override
    public Call<RewardResponse> createCall() {
        // E.g. token "abc" becomes "Bearer abc".
        String format = String.format("Bearer %s", authToken);

        return getService().getVideoReward(format);
    }

    /**
     * A body whose error flag is not exactly true is returned. A flag of true throws with the
     * server's message, and a missing body throws the fixed message.
     */
    @Override
    public RewardResponse handleResponse(@NotNull ApiResponse<RewardResponse> response) {
        try {

            RewardResponse body = response.body;

            if ( body != null) {
                // We have all we need in here. [Parsed JSON body]...

                if ( Intrinsics.areEqual(body.error, true) ) {

                    // Only an error flag of exactly true throws; a null flag returns the body.
                    throw new Exception(body.message);

                } else
                    return body;

            } else
                throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        } catch (Throwable throwable) {
            // The checked Exception is rethrown as is, though this method declares none.
            throw sneakyThrow(throwable);
        }

    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        // The cast to T is erased at runtime, so the throwable leaves this method unchanged.
        throw (T) throwable;
    }

}
