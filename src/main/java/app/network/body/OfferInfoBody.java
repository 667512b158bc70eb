/*
 * Wraps one string id under the JSON key "id" for an offer-info request, with value equality,
 * hashing and printing on that id.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class OfferInfoBody {

    @SerializedName("id") public final String id;

    public OfferInfoBody() {
        this(null);
    }

    public OfferInfoBody(String id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof OfferInfoBody)) return false;
        OfferInfoBody obj = (OfferInfoBody) other;
        // Two bodies with null ids compare equal, which matches the hash of 0 given to a null id.
        return Intrinsics.areEqual(id, obj.id);
    }

    @Override
    public int hashCode() {
        return (id != null ? id.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("OfferInfoRequestBodyJson(").append("id=")
                .append(id).append(')')
                .toString();
    }
}
