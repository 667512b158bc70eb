/*
 * Gson model with a boxed confirmation flag that stays null when the key is absent.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class ConfirmationResponse extends BaseResponse {
    @SerializedName("isConfirmed")
    public Boolean isConfirmed;
}
