/*
 * Requests one page of curated content of a given type with a bearer header and returns the
 * DataResponse. It raises the server's message when the response flags an error. createCall
 * formats the header from authToken, and createCallWithToken overwrites authToken before
 * rebuilding, so the refreshed token stays on the request.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import app.api.model.DataResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class CuratedContentRequest extends ApiRequest {

    /**
     * Not final, because a token refresh replaces it.
     */
    public String authToken;
    public final int page;
    public final String contentType;

    public CuratedContentRequest(String email, String authToken, int page, String contentType) {
        super(email, DataResponse.class);
        this.authToken = authToken;
        this.page = page;
        this.contentType = contentType;
    }

    @Override
    public Call<DataResponse> createCallWithToken(String accessToken) {
        // The retry sends the refreshed token in place of authToken.
        if (accessToken != null) {
            this.authToken = accessToken;
            return createCall();
        }
        // Reached only for a null token; Kotlin's parameter check throws here.
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        throw null;
    }

    @Override
    public Call<DataResponse> createCall() {
        // Example: authToken "abc" yields "Bearer abc", and a null authToken is formatted as the
        // text null.
        String authHeader = String.format("Bearer %s", authToken);
        return getService().getCuratedContent(authHeader, page, contentType);
    }

    @Override
    public BaseResponse handleResponse(ApiResponse apiResponse) throws Exception {
        if (apiResponse != null) {
            new StringBuilder("GET_CURATED_CONTENT ").append(apiResponse).toString();
            DataResponse dataResponse = (DataResponse) apiResponse.body;
            if (dataResponse != null) {
                // Only an explicit error true fails; a missing flag counts as success.
                if (Intrinsics.areEqual(dataResponse.error, true)) {
                    throw new Exception(dataResponse.message);
                }
                return dataResponse;
            }
            throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        }
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        throw null;
    }
}
