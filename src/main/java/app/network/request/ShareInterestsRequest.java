/*
 * Tells the server whether to share interests. createCall wraps the flag in a ShareInterestsBody
 * and adds a Bearer header, createCallWithToken first stores a fresh access token, and
 * handleResponse returns the parsed BaseResponse or throws.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import app.network.body.ShareInterestsBody;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import retrofit2.Call;

public final class ShareInterestsRequest extends ApiRequest<BaseResponse> {

    /**
     * Mutable so that createCallWithToken can replace it before building the call.
     */
    public String authToken;
    public final boolean share;

    public ShareInterestsRequest(@NotNull String email, @NotNull String authToken, boolean share) {
        super(email, BaseResponse.class);
        this.authToken = authToken;
        this.share = share;
    }

    @Override
    public Call<BaseResponse> createCallWithToken(@NotNull String accessToken) {
        this.authToken = accessToken;
        return createCall();
    }

    @Override public Call<BaseResponse> createCall() {
        ShareInterestsBody body = new ShareInterestsBody(share);
        return getService().shareInterests(String.format("Bearer %s", authToken), body);
    }

    @NotNull @Override public BaseResponse handleResponse(@NotNull ApiRequest.ApiResponse<BaseResponse> response) {
        // Description of the response; built but not used
        String logMessage = "SHARE_INTERESTS " + response;
        BaseResponse baseResponse = response.body;

        // A null body means JSON parsing or the server response failed, so an exception is thrown
        // instead of returning null.
        if (baseResponse == null) {
            throw sneakyThrow(new Exception("Something went wrong either with JSON parsing, or with server's response"));
        }

        // Only an error flag exactly equal to true throws; a null or false flag passes through as
        // success.
        if (Intrinsics.areEqual(baseResponse.error, true)) {
            throw sneakyThrow(new Exception(baseResponse.message));
        }

        return baseResponse;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast is erased, so the checked Exception propagates without being
        // declared.
        throw (T) thrown;
    }
}
