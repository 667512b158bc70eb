/*
 * Mutable holder for one popup menu entry: a label, an optional icon resource and a click
 * listener. All three fields together decide equality, the hash code and the debug text.
 */
package app.popup.menu;

import android.view.View;

import java.util.Objects;

public final class MenuItem {
    public String text;
    /**
     * A null icon means a row with no drawable, and MenuAdapter clears the label's drawables in
     * that case.
     */
    public Integer icon;
    public View.OnClickListener onClickListener;

    @Override
    public boolean equals(Object o) {
        // Objects.equals treats two nulls as equal, so two fresh items with no fields set are
        // equal.
        if (this != o) {
            if (o instanceof MenuItem) {
                MenuItem other = (MenuItem) o;
                if (Objects.equals(text, other.text) && Objects.equals(icon, other.icon)
                        && Objects.equals(onClickListener, other.onClickListener)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Folds the three field hashes with factor 31 and counts a null field as 0. For example,
        // all-null fields give (0*31 + 0)*31 + 0 = 0.
        int result = (text != null ? text.hashCode() : 0) * 31;
        result = (result + (icon != null ? icon.hashCode() : 0)) * 31;
        return result + (onClickListener != null ? onClickListener.hashCode() : 0);
    }

    @Override
    public String toString() {
        return new StringBuilder("MenuItem(text=").append(text).append(", icon=").append(icon)
                .append(", onClickListener=").append(onClickListener).append(")").toString();
    }
}
