/*
 * One category parsed by Gson, with both ids at -1 when absent; isSelected has no @SerializedName,
 * so Gson maps it under its own field name.
 */
package app.api.model;

import com.google.gson.annotations.SerializedName;

public final class Category {
    @SerializedName("id")
    public int id = -1;

    @SerializedName("parent_id")
    public int parentId = -1;

    @SerializedName("title")
    public String title;

    public boolean isSelected;

    public final int getParentId() {
        return this.parentId;
    }
}
