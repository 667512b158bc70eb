/*
 * Holds the email and code sent to confirm an email verification, serialized by Gson as "email"
 * and "code", with equality, hashing and printing based on both fields.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class ConfirmVerificationCodeBody {

    @SerializedName("email") public final String email;
    @SerializedName("code")  public final String code;

    public ConfirmVerificationCodeBody() {
        this(null, null);
    }

    public ConfirmVerificationCodeBody(String email, String code) {
        this.email = email;
        this.code = code;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConfirmVerificationCodeBody)) return false;
        // Intrinsics.areEqual counts two nulls as equal and otherwise delegates to equals, so two
        // instances built without arguments are equal.
        ConfirmVerificationCodeBody obj = (ConfirmVerificationCodeBody) other;
        return Intrinsics.areEqual(email, obj.email) && Intrinsics.areEqual(code, obj.code);
    }

    @Override
    public int hashCode() {
        // The email is weighted by 31 before the code is added, so swapping the two values usually
        // changes the hash.
        return ((email != null ? email.hashCode() : 0) * 31) + (code != null ? code.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("ConfirmVerificationCodeRequestBodyJson(").append("email=")
                .append(email).append(", ").append("code=").append(code).append(')')
                .toString();
    }
}
