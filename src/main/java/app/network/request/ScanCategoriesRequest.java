/*
 * Builds the scan categories call in the same way as the other token requests: a Bearer header
 * from authToken, and a retry that swaps in a refreshed token. Because it extends the raw
 * ApiRequest, its overrides use raw and widened types, and handleResponse casts the body to
 * CategoriesResponse itself.
 */
package app.network.request;

import app.cache.request.ApiRequest;
import app.cache.request.BaseResponse;
import app.api.model.CategoriesResponse;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Call;

/**
 * Raw ApiRequest whose responses are parsed as CategoriesResponse.
 */
public final class ScanCategoriesRequest extends ApiRequest {

    /**
     * Not final, so createCallWithToken can replace it for the retry.
     */
    public String authToken;

    public ScanCategoriesRequest(String email, String authToken) {
        super(email, CategoriesResponse.class);
        this.authToken = authToken;
    }

    @Override
    public Call<CategoriesResponse> createCall() {
        // Header value: for example, authToken abc gives "Bearer abc".
        String authHeader = String.format("Bearer %s", authToken);
        return getService().getScanCategories(authHeader);
    }

    @Override
    public Call<CategoriesResponse> createCallWithToken(String accessToken) {
        // The retry sends the refreshed token in place of authToken.
        this.authToken = accessToken;
        return createCall();
    }

    @Override
    public BaseResponse handleResponse(ApiResponse apiResponse) throws Exception {
        if (apiResponse != null) {
            new StringBuilder("DELETE_ACCOUNT ").append(apiResponse).toString();
            // Any body of another type would throw ClassCastException here.
            CategoriesResponse categoriesResponse = (CategoriesResponse) apiResponse.body;
            if (categoriesResponse != null) {
                // An error flag of true becomes an exception carrying the server's message;
                // otherwise the body is returned.
                if (Intrinsics.areEqual(categoriesResponse.error, true)) {
                    throw new Exception(categoriesResponse.message);
                }
                return categoriesResponse;
            }
            // The body is missing: parsing or the server gave nothing usable.
            throw new Exception("Something went wrong either with JSON parsing, or with server's response");
        }
        // A null response never returns; the parameter check throws.
        Intrinsics.checkNotNullParameter(apiResponse, "response");
        throw null;
    }
}
