/*
 * Carries the email, the emailed code and the new password for a password reset, written by Gson
 * as "email", "code" and "password"; the value methods use all three fields in that order.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ResetPasswordBody {

    @SerializedName("email")    public final String email;
    @SerializedName("code")     public final String code;
    /**
     * The field is named newPassword, but its JSON key is plain "password".
     */
    @SerializedName("password") public final String newPassword;

    public ResetPasswordBody() {
        this(null, null, null);
    }

    public ResetPasswordBody(String email, String code, String newPassword) {
        this.email = email;
        this.code = code;
        this.newPassword = newPassword;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ResetPasswordBody)) return false;
        ResetPasswordBody obj = (ResetPasswordBody) other;
        return Intrinsics.areEqual(email, obj.email) && Intrinsics.areEqual(code, obj.code)
                && Intrinsics.areEqual(newPassword, obj.newPassword);
    }

    @Override
    public int hashCode() {
        // Hashing folds left to right with factor 31: email "a" with code and password null gives
        // ((97 * 31) + 0) * 31 + 0 = 93217.
        int result = (email != null ? email.hashCode() : 0);
        result = 31 * result + (code != null ? code.hashCode() : 0);
        result = 31 * result + (newPassword != null ? newPassword.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("ResetPasswordRequestBodyJson(").append("email=")
                .append(email).append(", ").append("code=").append(code)
                .append(", ").append("newPassword=").append(newPassword).append(')')
                .toString();
    }
}
