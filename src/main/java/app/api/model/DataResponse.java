/*
 * Gson model wrapping a Product list from the data key; with no empty default, it is null when the
 * key is absent.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import app.model.Product;
import com.google.gson.annotations.SerializedName;
import java.util.List;

public final class DataResponse extends BaseResponse {
    @SerializedName("data")
    public List<Product> data;

    public final List<Product> getData() {
        return this.data;
    }
}
