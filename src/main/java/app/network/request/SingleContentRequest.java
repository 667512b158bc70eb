/*
 * Fetches one content item by its string id with a bearer header and returns the ContentResponse.
 * createCallWithToken stores the renewed token in authToken before rebuilding the call.
 * handleResponse throws the server's message when error is true, and a generic exception when
 * there is no body.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import app.api.model.ContentResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class SingleContentRequest extends ApiRequest {

    public String authToken;
    /**
     * Kept as a string and passed unchanged to getContent.
     */
    public final String contentId;

    public SingleContentRequest(String email, String authToken, String contentId) {
        // ContentResponse is the class ApiResponse parses error bodies into and the class
        // handleResponse casts the body to.
        super(email, ContentResponse.class);
        this.authToken = authToken;
        this.contentId = contentId;
    }

    @Override
    public Call<ContentResponse> createCallWithToken(String accessToken) {
        // The retry sends the refreshed token in place of authToken.
        if (accessToken != null) {
            this.authToken = accessToken;
            return createCall();
        }
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        throw null;
    }

    @Override
    public Call<ContentResponse> createCall() {
        String authHeader = String.format("Bearer %s", authToken);
        return getService().getContent(authHeader, contentId);
    }

    @Override
    public BaseResponse handleResponse(ApiResponse apiResponse) throws Exception {
        if (apiResponse != null) {
            new StringBuilder("SINGLE_CURATED_CONTENT ").append(apiResponse).toString();
            ContentResponse contentResponse = (ContentResponse) apiResponse.body;
            if (contentResponse != null) {
                // Only an explicit error true throws; null or false returns the body.
                if (Intrinsics.areEqual(contentResponse.error, true)) {
                    throw new Exception(contentResponse.message);
                }
                return contentResponse;
            }
            throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        }
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        throw null;
    }
}
