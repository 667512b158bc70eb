/*
 * Registration details that Gson can serialize under snake_case keys and that Android can pass
 * between components as a Parcelable. writeToParcel and the Parcel constructor move all ten string
 * fields in one fixed order, and CREATOR rebuilds instances through that constructor. Only some
 * fields have setters or getters; the rest are set directly as public fields.
 */
package app.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class RegistrationData implements Parcelable {
    @SerializedName("email")
    public String email;

    @SerializedName("first_name")
    public String firstName;

    @SerializedName("last_name")
    public String lastName;

    @SerializedName("password")
    public String password;

    @SerializedName("country")
    public String country;

    @SerializedName("city")
    public String city;

    @SerializedName("dob")
    public String dob;

    @SerializedName("provider")
    public String provider;

    @SerializedName("social_provider_id")
    public String socialProviderId;

    @SerializedName("google_access_token")
    public String googleAccessToken;

    /**
     * No-argument constructor for building an instance field by field; Gson can also use it.
     */
    public RegistrationData() {
    }

    public final void setPassword(final String password) {
        this.password = password;
    }

    public final String getProvider() {
        return this.provider;
    }

    public final String getSocialProviderId() {
        return this.socialProviderId;
    }

    public final String getGoogleAccessToken() {
        return this.googleAccessToken;
    }


    public final String getCity() {
        return this.city;
    }


    public final void setCity(final String city) {
        this.city = city;
    }


    public final String getDob() {
        return this.dob;
    }

    public final void setDob(final String dob) {
        this.dob = dob;
    }

    /**
     * Zero marks that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the exact order the Parcel constructor reads them; adding or moving a field
     * here without the same change there shifts every later value, for example city would land in
     * dob.
     */
    @Override
    public void writeToParcel(final Parcel parcel, final int flags) {
        parcel.writeString(this.email);
        parcel.writeString(this.firstName);
        parcel.writeString(this.lastName);
        parcel.writeString(this.password);
        parcel.writeString(this.country);
        parcel.writeString(this.city);
        parcel.writeString(this.dob);
        parcel.writeString(this.provider);
        parcel.writeString(this.socialProviderId);
        parcel.writeString(this.googleAccessToken);
    }

    /**
     * Reads back in write order; a null string written by writeString comes back as null.
     */
    public RegistrationData(final Parcel parcel) {
        this.email = parcel.readString();
        this.firstName = parcel.readString();
        this.lastName = parcel.readString();
        this.password = parcel.readString();
        this.country = parcel.readString();
        this.city = parcel.readString();
        this.dob = parcel.readString();
        this.provider = parcel.readString();
        this.socialProviderId = parcel.readString();
        this.googleAccessToken = parcel.readString();
    }

    /**
     * Factory that Android looks up through the static CREATOR field to rebuild RegistrationData
     * from a parcel or to make typed arrays.
     */
    public static final class RegistrationDataCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(final Parcel parcel) {
            return new RegistrationData(parcel);
        }

        @Override
        public Object[] newArray(final int size) {
            // Returns an array of size null slots typed as RegistrationData.
            return new RegistrationData[size];
        }

        public RegistrationDataCreator() {
        }

    }

    /**
     * Must keep the name CREATOR and stay public static, since Android finds it by reflection when
     * unparceling.
     */
    public static final RegistrationDataCreator CREATOR = new RegistrationDataCreator();

}
