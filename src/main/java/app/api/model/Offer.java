/*
 * Offer parsed by Gson, with two images, a description, a token amount, start and end strings, a
 * barcode and two nested ProductDetails. String fields default to empty and numbers to -1, so
 * missing keys read as those values rather than null. The nested products have no default and stay
 * null when their key is absent.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public final class Offer {
    @SerializedName("id")
    public long id = -1;

    @SerializedName("image_1")
    public String image1 = "";

    @SerializedName("image_2")
    public String image2 = "";

    @SerializedName("description")
    public String description = "";

    @SerializedName("token_amount")
    public double tokenAmount = -1;

    /**
     * Start and end are kept as raw strings; no date parsing happens here.
     */
    @SerializedName("started_at")
    public String startedAt = "";

    @SerializedName("ended_at")
    public String endedAt = "";

    @SerializedName("barcode")
    public String barcode = "";

    @SerializedName("product_one")
    public ProductDetails productOne;

    @SerializedName("product_two")
    public ProductDetails productTwo;

    public final ProductDetails getProductOne() {
        return this.productOne;
    }


    public final double getTokenAmount() {
        return this.tokenAmount;
    }


    public final String getDescription() {
        return this.description;
    }

    public final String getStartedAt() {
        return this.startedAt;
    }

    public final String getEndedAt() {
        return this.endedAt;
    }

    public final ProductDetails getProductTwo() {
        return this.productTwo;
    }

    // Intentionally empty.
    public final void noOp() {
    }

    // Intentionally empty.
    public final void idle() {
    }

    // Intentionally empty.
    public final void skip() {
    }
}
