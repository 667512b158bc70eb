/*
 * Gson model of a profile with names, country, city and date of birth as strings, plus a boxed
 * flag that is null when need_share_interests is absent.
 */
package app.api.model;

import app.cache.request.BaseResponse;
import com.google.gson.annotations.SerializedName;

public final class ProfileResponse extends BaseResponse {
    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("country")
    public String country;

    @SerializedName("city")
    public String city;

    @SerializedName("dob")
    public String dob;

    @SerializedName("need_share_interests")
    public Boolean needShareInterests;
}
