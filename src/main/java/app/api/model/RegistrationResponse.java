/*
 * Gson model giving a registration flag and the access and refresh tokens; all three are null when
 * missing.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class RegistrationResponse extends BaseResponse {
    @SerializedName("isRegistered")
    public Boolean isRegistered;

    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("refreshToken")
    public String refreshToken;
}
