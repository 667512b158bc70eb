/*
 * Gson model for the interests key, a list of SelectableItem entries whose selected flags callers
 * can change.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import app.model.SelectableItem;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class InterestsResponse extends BaseResponse {
    @SerializedName("interests")
    public List<SelectableItem> interests;
}
