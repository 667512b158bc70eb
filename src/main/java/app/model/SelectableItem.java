/*
 * Gson model of a titled item whose boxed selected flag, read from isSelected, can be changed
 * through its setter.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

public final class SelectableItem {
    @SerializedName("id")
    public Integer id;

    @SerializedName("title")
    public String title;

    @SerializedName("isSelected")
    public Boolean selected;


    public final void setSelected(final Boolean selected) {
        this.selected = selected;
    }
}
