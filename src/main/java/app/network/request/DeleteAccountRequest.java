/*
 * Sends an account deletion with a bearer header built from authToken and returns the
 * BaseResponse. It turns a server error flag into an exception carrying the server message. A
 * token refresh replaces authToken, so every later createCall uses the new token.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class DeleteAccountRequest extends ApiRequest<BaseResponse> {

    /**
     * Mutable so createCallWithToken can store the renewed token.
     */
    public String authToken;

    public DeleteAccountRequest(String email, String authToken) {
        super(email, BaseResponse.class);
        this.authToken = authToken;
    }

    @Override
    public Call<BaseResponse> createCallWithToken(String accessToken) {
        // The retry sends the refreshed token in place of authToken.
        if (accessToken != null) {
            this.authToken = accessToken;
            return createCall();
        }
        // Reached only for a null token, which Kotlin's check rejects.
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        throw null;
    }

    @Override
    public Call<BaseResponse> createCall() {
        String authHeader = String.format("Bearer %s", authToken);
        // The header is the only argument passed.
        return getService().deleteAccount(authHeader);
    }

    @Override
    public BaseResponse handleResponse(ApiResponse<BaseResponse> apiResponse) throws Exception {
        if (apiResponse != null) {
            new StringBuilder("DELETE_ACCOUNT ").append(apiResponse).toString();
            BaseResponse baseResponse = apiResponse.body;
            if (baseResponse != null) {
                // A null or false error flag passes, and the body itself is the result.
                if (Intrinsics.areEqual(baseResponse.error, true)) {
                    throw new Exception(baseResponse.message);
                }
                return baseResponse;
            }
            throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        }
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        throw null;
    }
}
