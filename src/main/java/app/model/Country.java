/*
 * Picker entry filled by Gson; CountryNameComparator sorts these by name and puts a null name
 * first.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class Country implements NamedItem {

    /**
     * Boxed Integer, so it is null when the key is missing.
     */
    @SerializedName("id")
    public Integer id;

    @SerializedName("name")
    public String name;
}
