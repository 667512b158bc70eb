package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for an access and refresh token pair plus a count of tokens earned.
 */
public final class AuthTokens extends BaseResponse {
    @SerializedName("accessToken")
    public String accessToken;

    @SerializedName("refreshToken")
    public String refreshToken;

    @SerializedName("tokens_earned")
    public double tokensEarned = -1;

    public final double getTokensEarned() {
        return this.tokensEarned;
    }
}
