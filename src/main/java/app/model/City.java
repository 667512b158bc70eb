/*
 * Gson fills these fields by their SerializedName keys and leaves a field null when its key is
 * absent.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

/**
 * An entry of the city picker (cities.json: country_id, name).
 */
public final class City implements NamedItem {

    /**
     * Boxed Integer, so it is null when country_id is missing.
     */
    @SerializedName("country_id")
    public Integer countryId;

    @SerializedName("name")
    public String name;
}
