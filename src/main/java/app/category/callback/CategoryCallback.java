/*
 * Handles the outcome of the categories request and passes it to a weakly held presenter, which it
 * casts to CategoryPresenter. A response flagged as an error shows its message. A good response
 * adds its categories to the presenter's list and shows the root ones in the fragment. An
 * exception shows its message, no connectivity shows the no-connection state, and an expired
 * session only dismisses progress.
 */
package app.category.callback;

import app.api.model.CategoriesResponse;
import app.api.model.Category;
import app.cache.request.BaseResponse;
import app.cache.request.RequestListener;
import app.category.CategoryFragment;
import app.category.CategoryListener;
import app.category.CategoryPresenter;
import app.category.CategoryView;

import com.brivorix.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Routes the results of the category request to the presenter.
 * Whenever the presenter is obtained from {@link #presenterRef} it is always null checked,
 * as it may not be available anymore.
 * If the presenter is available it is updated either with the result or the error.
 */
public final class CategoryCallback extends RequestListener<CategoriesResponse> {

    /**
     * Typed as CategoryView, but every use casts it to CategoryPresenter.
     */
    public final WeakReference<CategoryView> presenterRef;

    public CategoryCallback(CategoryView presenter) {
        super();
        presenterRef = new WeakReference<>(presenter);
    }

    @Override
    public void onSuccess(CategoriesResponse response) {
        // Boolean.TRUE.equals treats a null error flag as success.
        if (Boolean.TRUE.equals(response.error)) {
            CategoryView presenter = presenterRef.get();
            if (presenter != null) {
                ((CategoryPresenter) presenter).showError(response.message != null ? response.message : "");
            }
        } else {
            CategoryView presenter = presenterRef.get();
            if (presenter != null) {
                CategoryPresenter categoryPresenter = (CategoryPresenter) presenter;
                List<Category> loadedCategories = response.categories;
                // addAll appends to whatever the presenter already holds, so earlier categories
                // stay and the filter below runs over all of them, not only over this response's.
                categoryPresenter.categories.addAll(loadedCategories);
                // Root categories have no parent (-1)
                List<Category> rootCategories = new ArrayList<>();
                // Example: categories with parentIds -1, 4 and -1 yield two root categories, kept
                // in list order.
                for (Category category : categoryPresenter.categories) {
                    if (category.getParentId() == -1) {
                        rootCategories.add(category);
                    }
                }
                CategoryListener view = categoryPresenter.viewRef.get();
                if (view != null) {
                    ((CategoryFragment) view).showCategories(R.id.root_category, rootCategories);
                }
            }
        }
    }

    @Override
    public void onError(Exception error) {
        CategoryView presenter = presenterRef.get();
        if (presenter != null) {
            ((CategoryPresenter) presenter).showError(error.getMessage() != null ? error.getMessage() : "");
        }
    }

    @Override
    public void onNoInternet() {
        CategoryView presenter = presenterRef.get();
        if (presenter != null) {
            ((CategoryPresenter) presenter).showNoConnection();
        }
    }

    @Override
    public void onSessionExpired() {
        // An expired session only dismisses the progress indicator; no error is shown.
        CategoryView presenter = presenterRef.get();
        if (presenter != null) {
            ((CategoryPresenter) presenter).dismissProgress();
        }
    }
}
