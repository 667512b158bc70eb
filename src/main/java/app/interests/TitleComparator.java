package app.interests;

import app.model.SelectableItem;

import core.utils.FormUtils;

import java.util.Comparator;

/**
 * Comparator which compares items on their title.
 *
 * @param <T> the type of the compared objects, which are {@link SelectableItem} instances.
 */
public final class TitleComparator<T> implements Comparator<T> {
    /**
     * Both arguments must be SelectableItem instances, or the casts throw ClassCastException.
     */
    @Override
    public int compare(T lhs, T rhs) {
        return FormUtils.compare(((SelectableItem) lhs).title, ((SelectableItem) rhs).title);
    }
}
