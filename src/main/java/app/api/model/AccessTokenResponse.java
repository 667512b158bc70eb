/*
 * Gson response model that maps the JSON key access_token onto one string, read through its
 * getter.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class AccessTokenResponse extends BaseResponse {
    @SerializedName("access_token")
    public String accessToken;

    public final String getAccessToken() {
        return this.accessToken;
    }
}
