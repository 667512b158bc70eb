/*
 * Gson model holding offers, saved offers and product objects; each list defaults to Kotlin's
 * read-only empty list, so adding to a default list throws.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.collections.EmptyList;

public final class OffersResponse extends BaseResponse {
    @SerializedName("offers")
    public List<Offer> offers = EmptyList.INSTANCE;

    @SerializedName("saved_offers")
    public List<Offer> savedOffers = EmptyList.INSTANCE;

    @SerializedName("objects")
    public List<ProductDetails> objects = EmptyList.INSTANCE;
}
