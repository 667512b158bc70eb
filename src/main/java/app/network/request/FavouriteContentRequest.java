/*
 * Saves or removes a favourite mark on one curated content item. It sends a bearer header and a
 * body holding the item id and an action word. createCallWithToken overwrites authToken and
 * rebuilds, so a retry after a refresh sends the same action with the new token. handleResponse
 * returns the BaseResponse, or throws with the server's message when error is true.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import app.network.body.CuratedContentFavouriteBody;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

public final class FavouriteContentRequest extends ApiRequest<BaseResponse> {


    public String authToken;
    public final int contentId;
    /**
     * true selects the "save" action and false selects "delete".
     */
    public final boolean save;

    public FavouriteContentRequest(String email, String authToken, int contentId, boolean save) {
        super(email, BaseResponse.class);
        this.authToken = authToken;
        this.contentId = contentId;
        this.save = save;
    }

    @Override
    public Call<BaseResponse> createCallWithToken(String accessToken) {
        // The retry sends the refreshed token in place of authToken.
        if (accessToken != null) {
            this.authToken = accessToken;
            return createCall();
        }
        // Null tokens fail Kotlin's parameter check here.
        Intrinsics.checkNotNullParameter(accessToken, "accessToken");
        throw null;
    }

    @Override
    public Call<BaseResponse> createCall() {
        String authHeader = String.format("Bearer %s", authToken);
        // Example: contentId 42 with save false sends a body holding 42 and "delete".
        CuratedContentFavouriteBody curatedContentFavouriteBody = save ? new CuratedContentFavouriteBody(Integer.valueOf(contentId), "save") : new CuratedContentFavouriteBody(Integer.valueOf(contentId), "delete");
        return getService().updateCuratedContent(authHeader, curatedContentFavouriteBody);
    }

    @Override
    public BaseResponse handleResponse(ApiResponse<BaseResponse> apiResponse) throws Exception {
        if (apiResponse != null) {
            new StringBuilder("FAVOURITE_CURATED_CONTENT ").append(apiResponse).toString();
            BaseResponse baseResponse = apiResponse.body;
            if (baseResponse != null) {
                // A missing error flag counts as success.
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
