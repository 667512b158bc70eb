/*
 * Gson model reading one access token from the accessToken key.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class LoginResponse extends BaseResponse {
    @SerializedName("accessToken")
    public String accessToken;
}
