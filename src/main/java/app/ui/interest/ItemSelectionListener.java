package app.ui.interest;

import android.view.View;

import app.api.model.Category;

/**
 * Told which category was checked on which level view (CategoryListView).
 */
public interface ItemSelectionListener {
    void onItemSelected(View view, Category category);

}
