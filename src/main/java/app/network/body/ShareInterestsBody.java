/*
 * Holds a single share flag that Gson writes under "share", with equality and hash based on that
 * flag.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;

public final class ShareInterestsBody {

    /**
     * A primitive boolean, so it can never be null and is always written to the JSON as true or
     * false.
     */
    @SerializedName("share") public final boolean share;

    public ShareInterestsBody(boolean share) {
        this.share = share;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ShareInterestsBody)) return false;
        ShareInterestsBody obj = (ShareInterestsBody) other;
        return share == obj.share;
    }

    @Override
    public int hashCode() {
        // true hashes to 1 and false to 0.
        return (share ? 1 : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("ShareInterestsRequestBodyJson(").append("isShare=")
                .append(share).append(')')
                .toString();
    }
}
