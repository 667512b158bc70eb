/*
 * Holds five profile strings that Gson writes under "first_name", "last_name", "country", "city"
 * and "dob". equals, hashCode and toString read all five fields in declaration order.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateProfileBody {

    @SerializedName("first_name") public final String firstName;
    @SerializedName("last_name")  public final String lastName;
    @SerializedName("country")    public final String country;
    @SerializedName("city")       public final String city;
    /**
     * Kept as a plain string, so its format is whatever the caller passes in; nothing here parses
     * or checks it.
     */
    @SerializedName("dob")        public final String dob;

    public UpdateProfileBody() {
        // All five fields start null, and Gson omits null fields by default, so only fields given
        // non-null values through the other constructor appear in the JSON.
        this(null, null, null, null, null);
    }

    public UpdateProfileBody(String firstName, String lastName, String country, String city, String dob) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.country = country;
        this.city = city;
        this.dob = dob;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UpdateProfileBody)) return false;
        UpdateProfileBody obj = (UpdateProfileBody) other;
        return Intrinsics.areEqual(firstName, obj.firstName) && Intrinsics.areEqual(lastName, obj.lastName)
                && Intrinsics.areEqual(country, obj.country) && Intrinsics.areEqual(city, obj.city)
                && Intrinsics.areEqual(dob, obj.dob);
    }

    @Override
    public int hashCode() {
        // Folding with factor 31 makes the hash depend on position: firstName "a" alone gives 97 *
        // 31^4, while lastName "a" alone gives 97 * 31^3.
        int result = (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (dob != null ? dob.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("UpdateProfileRequestBodyJson(").append("firstName=")
                .append(firstName).append(", ").append("lastName=").append(lastName)
                .append(", ").append("country=").append(country).append(", ")
                .append("city=").append(city).append(", ").append("dob=")
                .append(dob).append(')')
                .toString();
    }
}
