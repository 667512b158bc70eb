/*
 * Wraps a list of interest ids that Gson writes as a JSON array under "interests", with equality
 * and hash delegated to the list.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;

public final class SaveInterestsBody {

    /**
     * The list reference is stored as given, with no copy, so later changes to that list show in
     * this body.
     */
    @SerializedName("interests") public final List<Integer> interests;

    public SaveInterestsBody() {
        this(null);
    }

    public SaveInterestsBody(List<Integer> interests) {
        this.interests = interests;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SaveInterestsBody)) return false;
        SaveInterestsBody obj = (SaveInterestsBody) other;
        // List equality goes element by element and depends on order, so [1, 2] and [2, 1] make
        // different bodies.
        return Intrinsics.areEqual(interests, obj.interests);
    }

    @Override
    public int hashCode() {
        return (interests != null ? interests.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("SaveInterestsRequestBodyJson(").append("hobbiesList=")
                .append(interests).append(')')
                .toString();
    }
}
