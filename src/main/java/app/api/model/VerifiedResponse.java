/*
 * Gson model with one boxed verified flag, null when absent.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class VerifiedResponse extends BaseResponse {
    @SerializedName("verified")
    public Boolean verified;
}
