/*
 * Gson model wrapping a single Offer under the offer key.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class OfferResponse extends BaseResponse {
    @SerializedName("offer")
    public Offer offer;
}
