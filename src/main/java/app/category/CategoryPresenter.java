/*
 * Drives a category picker with up to eleven levels. The checked listener cuts the children of a
 * checked category out of the flat `categories` list and shows them on the next level. The click
 * listener either uploads the picked ids or finishes the activity. The view is held weakly and
 * cast to CategoryFragment, so every view call is skipped once the fragment is collected.
 * uploadCategories gathers the session data, passes a FinishCallback to WebApiClient, and
 * dismisses progress when any piece is missing. The list helpers show, hide, clear or collect
 * picks over CategoryListView lists and skip null entries.
 */
package app.category;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.network.api.WebApiClient;
import app.api.model.Category;
import app.category.callback.FinishCallback;
import app.storage.AppPreferences;
import app.storage.UserSessionPreferences;
import app.ui.interest.ItemSelectionListener;

import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.widget.category_list_view.CategoryListView;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class CategoryPresenter implements CategoryView {

    /*
    /**********************************************************************
    /* Fields
    /**********************************************************************
    */

    public final Lazy modelDelegate;

    /**
     * Reading the Kotlin lazy delegate builds the CategoryPresenterHolder on the first call. Later
     * calls return that same holder.
     */
    public final CategoryCallback getModel() {

        return (CategoryCallback) this.modelDelegate.getValue();
    }
    /**
     * Weak, so the presenter does not keep the fragment alive. Every use checks get() for null and
     * does nothing once the fragment is collected.
     */
    public final WeakReference<CategoryListener> viewRef;
    public final List<Category> selectedCategories;
    /**
     * Every category the server sent; CategoryCallback fills it, the levels are cut from it.
     */
    public final List<Category> categories = new ArrayList<>();

    /*
    /**********************************************************************
    /* Listeners
    /**********************************************************************
    */

    public final ItemSelectionListener categoryCheckedListener;
    /**
     * Handles only earn_coins_button and btn_close. Any other view id falls through the switch
     * with no effect.
     */
    public final View.OnClickListener clickListener;

    /**
     * Only wraps the view and builds the listeners. The holder is not created until getModel or
     * uploadCategories first reads the delegate.
     */
    public CategoryPresenter(CategoryListener view) {

        /*
        /**********************************************************************
        /* Fields
        /**********************************************************************
        */

        this.viewRef = new WeakReference<>(view);
        this.modelDelegate = kotlin.LazyKt.lazy(new Function0<Object>() {
            @Override
            public Object invoke() {
                return new CategoryPresenterHolder(CategoryPresenter.this);
            }
        });
        this.selectedCategories = new ArrayList<>();

        /*
        /**********************************************************************
        /* Listeners
        /**********************************************************************
        */

        this.categoryCheckedListener = new ItemSelectionListener() {
            /**
             * A category checked on one level fills the level below with its children; a leaf
             * leaves the levels below empty and hidden. The tenth level has none below.
             */
            @Override
            public void onItemSelected(View view, Category category) {
                // The fragment may already be collected, and then the pick is ignored.
                CategoryListener categoryView = CategoryPresenter.this.viewRef.get();
                if (categoryView == null) {
                    return;
                }
                // Index i holds the view id for depth i. A pick on the view at index i fills the
                // view at index i + 1.
                int[] levels = {R.id.root_category, R.id.first_category, R.id.second_category, R.id.third_category,
                        R.id.four_category, R.id.five_category, R.id.six_category, R.id.seven_category,
                        R.id.eight_category, R.id.nine_category, R.id.ten_category};
                // The bound keeps levels[i + 1] in range. A pick on an id that is not in the array
                // makes no call.
                for (int i = 0; i + 1 < levels.length; i++) {
                    if (levels[i] == view.getId()) {
                        List<Category> children = new ArrayList<>();
                        // A linear scan of the flat list. For example, if ids 8 and 9 have parent
                        // 5 and id 10 has parent 7, checking id 5 on first_category sends [8, 9]
                        // to second_category.
                        for (Category it : categories) {
                            if (it.getParentId() == category.id) {
                                children.add(it);
                            }
                        }
                        // Only the level directly below is refilled here. Deeper levels keep
                        // whatever they showed before.
                        categoryView.showCategories(levels[i + 1], children);
                        return;
                    }
                }
            }

        };

        this.clickListener = new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                CategoryListener categoryView;
                List<Integer> listIds;

                switch (it.getId()) {

                    case R.id.earn_coins_button:
                        categoryView = CategoryPresenter.this.viewRef.get();
                        if (categoryView != null) {
                            // Assumes the listener is a CategoryFragment. Any other implementation
                            // would throw ClassCastException here.
                            CategoryFragment fragment = (CategoryFragment)categoryView;
                            listIds = fragment.getSelectedCategories();
                            // With nothing picked, an error is shown and no progress or upload is
                            // started.
                            if (listIds.isEmpty()) {
                                String message = fragment.getString(R.string.no_category_picked);
                                fragment.showError(message);

                            } else {

                                androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                                if (activity != null) {
                                    // Progress goes up before the upload. uploadCategories hides
                                    // it again itself when it cannot send the request.
                                    FormUtils.showProgress(activity);
                                }

                                // Goes through the fragment's own presenter, not necessarily this
                                // instance.
                                fragment.getMPresenter().uploadCategories(listIds);
                            }
                        }

                        break;

                    case R.id.btn_close:
                        // Closing with picked categories uploads them instead of leaving
                        categoryView = CategoryPresenter.this.viewRef.get();
                        if (categoryView != null) {
                            CategoryFragment fragment = (CategoryFragment)categoryView;
                            listIds = fragment.getSelectedCategories();
                            // With no picks, closing simply finishes the host activity.
                            if (listIds.isEmpty()) {

                                Activity activity = fragment.getActivity();
                                if (activity != null) {
                                    activity.finish();
                                }
                            } else {

                                androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                                if (activity != null) {
                                    FormUtils.showProgress(activity);
                                }

                                fragment.getMPresenter().uploadCategories(listIds);
                            }
                        }

                        break;
                }
            }
        };
    }

    /**
     * The message is dropped when the fragment is gone.
     */
    public void showError(String errorMessage) {
        CategoryListener categoryView = this.viewRef.get();
        if (categoryView != null) {
            ((CategoryFragment) categoryView).showError(errorMessage);
        }
    }

    public void showNoConnection() {
        CategoryListener categoryView = this.viewRef.get();
        if (categoryView != null) {

            CategoryFragment fragment = (CategoryFragment)categoryView;
            // The error is shown only when isVisible() returns true; otherwise the call does nothing.
            if (fragment.isVisible()) {
                String message = fragment.getString(R.string.no_connection_message);
                fragment.showError(message);
            }
        }
    }

    /**
     * Called by uploadCategories on every path that sends no request.
     */
    public void dismissProgress() {
        CategoryListener categoryView = this.viewRef.get();
        if (categoryView != null) {

            Fragment fragment = (CategoryFragment)categoryView;
            // As in showNoConnection, nothing happens unless isVisible() returns true.
            if (fragment.isVisible()) {
                androidx.fragment.app.FragmentActivity activity = fragment.getActivity();
                if (activity != null) {
                    FormUtils.hideProgress(activity);
                }
            }
        }
    }

    /**
     * The upload needs each of these in turn: session preferences, a stored "temp_file_path", a
     * live presenter, a logged-in email and an access token. If any one is missing, no request is
     * made, FinishCallback never runs and the progress is dismissed.
     */
    public void uploadCategories(List<Integer> idList) {
        // The logged-in email is read here for the preferences, and read again below for the
        // request itself.
        String email = AppPreferences.Companion.getLoggedUser();
        UserSessionPreferences preferences = UserSessionPreferences.Companion.forUser(email);
        if (preferences != null) {

            // The stored path names the file that is uploaded together with the ids. Without it,
            // nothing is sent.
            String path = preferences.getSharedPreferences().getString("temp_file_path", null);
            if (path != null) {
                File file = new File(path);

                // Reading the delegate may create the holder now. Its weak reference gives back
                // this presenter unless it has been collected.
                CategoryView presenter = ((CategoryPresenterHolder) this.modelDelegate.getValue()).presenterRef.get();
                if (presenter != null) {

                    FinishCallback callback = new FinishCallback(presenter);

                    String userEmail = AppPreferences.Companion.getLoggedUser();
                    if (userEmail != null) {

                        UserSessionPreferences userPreferences = UserSessionPreferences.Companion.forUser(userEmail);
                        if (userPreferences != null) {

                            String accessToken = userPreferences.getAccessToken();
                            if (accessToken != null) {
                                // Returning here skips dismissProgress, so the progress stays up
                                // while the request runs.
                                WebApiClient.getInstance().uploadRewardVideo(userEmail, accessToken, file, idList, callback);
                                return;
                            }
                        }
                    }
                }
            }
        }
        // Reached by every failed check above.
        dismissProgress();
    }

    /**
     * The inner do-while skips null entries, and the outer loop ends when the iterator runs out.
     * An empty list returns at once.
     */
    public void showCategoryViews(List<CategoryListView> views) {
        Iterator<CategoryListView> iterator = views.iterator();

        while (true) {
            CategoryListView it;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                it = iterator.next();
            } while (it == null);

            FormUtils.show(it);
        }
    }

    /**
     * Walks the list the same way as showCategoryViews, clearing each non-null view.
     */
    public void clearSelections(List<CategoryListView> views) {
        Iterator<CategoryListView> iterator = views.iterator();

        while (true) {
            CategoryListView it;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                it = iterator.next();
            } while (it == null);

            it.clearSelection();
        }
    }

    /**
     * Collects picked ids in list order, keeping duplicates. For example, views picking [1, 2] and
     * [2] give [1, 2, 2]. A null view or a null pick list is replaced by an empty list.
     */
    public List<Integer> getPickedIds(List<CategoryListView> views) {
        // Raw types, so the Integer element type is not checked at compile time.
        List result = new ArrayList<>();
        for (CategoryListView it : views) {
            List pickedIdList;
            if (it == null || (pickedIdList = it.getPickedIdList()) == null) {
                pickedIdList = java.util.Collections.emptyList();
            }
            result.addAll(pickedIdList);
        }
        return result;
    }

    /**
     * Walks the list the same way as showCategoryViews, hiding each non-null view.
     */
    public void hideCategoryViews(List<CategoryListView> views) {
        Iterator<CategoryListView> iterator = views.iterator();

        while (true) {
            CategoryListView it;
            do {
                if (!iterator.hasNext()) {
                    return;
                }

                it = iterator.next();
            } while (it == null);

            FormUtils.hide(it);
        }
    }
}
