/*
 * Names a curated content item by number and the favourite action to apply, serialized by Gson
 * under "contentID" and "action"; the value methods compare, hash and print both fields.
 */
package app.network.body;

import com.google.gson.annotations.SerializedName;
import kotlin.jvm.internal.Intrinsics;

public final class CuratedContentFavouriteBody {

    /**
     * A boxed Integer, so the id can be absent; the JSON key uses the capitalised "contentID", not
     * the field name.
     */
    @SerializedName("contentID") public final Integer contentId;
    @SerializedName("action")    public final String action;

    public CuratedContentFavouriteBody() {
        this(null, null);
    }

    public CuratedContentFavouriteBody(Integer contentId, String action) {
        this.contentId = contentId;
        this.action = action;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof CuratedContentFavouriteBody)) return false;
        CuratedContentFavouriteBody obj = (CuratedContentFavouriteBody) other;
        return Intrinsics.areEqual(contentId, obj.contentId) && Intrinsics.areEqual(action, obj.action);
    }

    @Override
    public int hashCode() {
        // Integer.hashCode is the number itself, so id 2 with a null action hashes to 2 * 31 + 0 =
        // 62.
        return ((contentId != null ? contentId.hashCode() : 0) * 31) + (action != null ? action.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("CuratedContentFavouriteRequestBodyJson(").append("contentId=")
                .append(contentId).append(", ").append("action=").append(action).append(')')
                .toString();
    }
}
