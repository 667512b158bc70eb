/*
 * Product parsed by Gson with an id, image and product URLs and a favourite flag; all are boxed,
 * so each is null when missing.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class Product {
    @SerializedName("id")
    public Integer id;

    @SerializedName("image_url")
    public String imageUrl;

    @SerializedName("product_url")
    public String productUrl;

    @SerializedName("is_favourite")
    public Boolean isFavourite;

    public final Boolean getFavourite() {
        return this.isFavourite;
    }
}
