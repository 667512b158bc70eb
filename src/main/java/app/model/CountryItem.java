package app.model;

import com.google.gson.annotations.SerializedName;

public final class CountryItem implements NamedItem {

    /**
     * Boxed Integer, so it is null when country_id is missing.
     */
    @SerializedName("country_id")
    public Integer countryId;

    @SerializedName("name")
    public String name;
}
