/*
 * Gson model wrapping the categories list, which starts as Kotlin's read-only empty list, so a
 * missing key gives an empty list, not null.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.collections.EmptyList;

public final class CategoriesResponse extends BaseResponse {
    @SerializedName("categories")
    public List<Category> categories = EmptyList.INSTANCE;
}
