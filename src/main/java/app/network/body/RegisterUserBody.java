/*
 * Collects the six sign-up fields that Gson writes under keys such as "first_name" and
 * "invite_code". equals compares all six, hashCode folds them in declaration order, and toString
 * lists each one with its field name.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class RegisterUserBody {

    @SerializedName("email")       public final String email;
    @SerializedName("password")    public final String password;
    /**
     * The Java names are camelCase while the JSON keys keep underscores, so renaming a field
     * leaves the wire format unchanged.
     */
    @SerializedName("first_name")  public final String firstName;
    @SerializedName("last_name")   public final String lastName;
    @SerializedName("country")     public final String country;
    @SerializedName("invite_code") public final String inviteCode;

    public RegisterUserBody() {
        // Every field starts null here, and Gson drops null fields from its output by default.
        this(null, null, null, null, null, null);
    }

    public RegisterUserBody(String email, String password, String firstName,
                            String lastName, String country, String inviteCode) {
        this.email = email;
        this.password = password;
        this.firstName = firstName;
        this.lastName = lastName;
        this.country = country;
        this.inviteCode = inviteCode;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof RegisterUserBody)) return false;
        RegisterUserBody obj = (RegisterUserBody) other;
        // The && chain stops at the first differing field, so fields are compared in declaration
        // order.
        return Intrinsics.areEqual(email, obj.email) && Intrinsics.areEqual(password, obj.password)
                && Intrinsics.areEqual(firstName, obj.firstName) && Intrinsics.areEqual(lastName, obj.lastName)
                && Intrinsics.areEqual(country, obj.country) && Intrinsics.areEqual(inviteCode, obj.inviteCode);
    }

    @Override
    public int hashCode() {
        // Each step multiplies the running result by 31 and adds the next field's hash, with null
        // counting as 0; if only inviteCode is set, to "a", every earlier step stays 0 and the
        // result is 97.
        int result = (email != null ? email.hashCode() : 0);
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (country != null ? country.hashCode() : 0);
        result = 31 * result + (inviteCode != null ? inviteCode.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("RegisterUserRequestBodyJson(").append("email=")
                .append(email).append(", ").append("password=").append(password)
                .append(", ").append("firstName=").append(firstName).append(", ")
                .append("lastName=").append(lastName).append(", ")
                .append("country=").append(country).append(", ")
                .append("inviteCode=").append(inviteCode).append(')')
                .toString();
    }
}
