/*
 * Wraps the email address for which a verification message is requested, serialized by Gson under
 * "email", with equality and hash taken from that string.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class SendVerificationEmailBody {

    @SerializedName("email") public final String email;

    /**
     * Starts with a null email, which Gson leaves out of the JSON by default.
     */
    public SendVerificationEmailBody() {
        this(null);
    }

    public SendVerificationEmailBody(String email) {
        this.email = email;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SendVerificationEmailBody)) return false;
        SendVerificationEmailBody obj = (SendVerificationEmailBody) other;
        return Intrinsics.areEqual(email, obj.email);
    }

    @Override
    public int hashCode() {
        // A null email hashes to 0, the same as any instance built without arguments.
        return (email != null ? email.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("SendVerificationEmailRequestBodyJson(").append("email=")
                .append(email).append(')')
                .toString();
    }
}
