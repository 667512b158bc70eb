/*
 * Holds a CategoryView only weakly, so the presenter it wraps can still be collected.
 */
package app.category;

import java.lang.ref.WeakReference;

public final class CategoryPresenterHolder implements CategoryCallback {

    public final WeakReference<CategoryView> presenterRef;

    public CategoryPresenterHolder(CategoryView presenter) {
        this.presenterRef = new WeakReference<>(presenter);
    }
}
