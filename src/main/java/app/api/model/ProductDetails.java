/*
 * Product details parsed by Gson, with title, description, summary and several image, video and
 * link URLs. Every field defaults to an empty string, so a key missing from the JSON reads as
 * empty text rather than null.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public final class ProductDetails {
    @SerializedName("title")
    public String title = "";

    @SerializedName("description")
    public String description = "";

    @SerializedName("image_url")
    public String imageUrl = "";

    @SerializedName("video_url")
    public String videoUrl = "";

    @SerializedName("image_url_sec")
    public String imageUrlSec = "";

    @SerializedName("summary_google_url")
    public String summaryGoogleUrl = "";

    @SerializedName("summary_product_url")
    public String summaryProductUrl = "";

    @SerializedName("description_google_url")
    public String descriptionGoogleUrl = "";

    @SerializedName("description_product_url")
    public String descriptionProductUrl = "";

    @SerializedName("summary")
    public String summary = "";
}
