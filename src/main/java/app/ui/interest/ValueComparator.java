/*
 * Orders categories by title through FormUtils.compareValues. Despite the type parameter, each
 * argument must be a Category, or the cast throws ClassCastException.
 */
package app.ui.interest;

import app.api.model.Category;
import app.util.FormUtils;

import java.util.Comparator;

public final class ValueComparator<T> implements Comparator<T> {

    @Override
    public final int compare(T a, T b) {
        String key1 = ((Category) a).title;
        String key2 = ((Category) b).title;
        return FormUtils.compareValues(key1, key2);
    }
}
