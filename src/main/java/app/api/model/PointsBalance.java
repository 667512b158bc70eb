/*
 * Gson model of a points balance whose spent, total, earned and invite figures arrive as strings,
 * not numbers.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class PointsBalance extends BaseResponse {
    @SerializedName("spent")
    public String spent;

    @SerializedName("total")
    public String total;

    @SerializedName("earned")
    public String earned;


    @SerializedName("from_invites")
    public String fromInvites;
}
