/*
 * Wraps the refresh token sent when asking for a new access token, written by Gson under
 * "refreshToken", with equality, hash and printing based on that token.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class UpdateAccessTokenBody {

    @SerializedName("refreshToken") public final String refreshToken;

    public UpdateAccessTokenBody(@NotNull String refreshToken) {
        this.refreshToken = refreshToken;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof UpdateAccessTokenBody)) return false;
        UpdateAccessTokenBody obj = (UpdateAccessTokenBody) other;
        return Intrinsics.areEqual(refreshToken, obj.refreshToken);
    }

    @Override
    public int hashCode() {
        return (refreshToken != null ? refreshToken.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("UpdateAccessTokenRequestBodyJson(").append("refreshToken=")
                .append(refreshToken).append(')')
                .toString();
    }
}
