/*
 * Gson model wrapping one Product parsed from the content key, null if absent.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import app.model.Product;
import com.google.gson.annotations.SerializedName;

public final class ContentResponse extends BaseResponse {
    @SerializedName("content")
    public Product content;
}
