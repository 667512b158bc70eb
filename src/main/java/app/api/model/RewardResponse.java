/*
 * Gson model with a reward amount that stays -1 when the key is absent.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class RewardResponse extends BaseResponse {
    @SerializedName("reward")
    public double reward = -1;
}
