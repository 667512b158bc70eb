/*
 * Holds the shown categories and one check box per category, added in the same order, so child
 * index and list index match. The category objects carry the selection themselves through
 * isSelected, which each box's listener keeps in step. getPickedIdList reads those flags, not the
 * boxes.
 */
package com.brivorix.widget.category_list_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import app.api.model.Category;
import app.ui.interest.ItemSelectionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One level of the category picker: a check box per category, at most one checked. Checking one
 * tells the listener, which fills the level below with that category's children.
 */
public class CategoryListView extends LinearLayout {

    public final List<Category> categories = new ArrayList<>();
    public ItemSelectionListener listener;

    public CategoryListView(Context context) {
        this(context, null);
    }

    public CategoryListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setOnCategoryCheckedListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    /**
     * Shows the given categories, none of them checked.
     */
    public void setCategories(List<Category> list) {
        categories.clear();
        categories.addAll(list);
        // Old boxes go before the new ones are added, so the children stay exactly the boxes for
        // the current list.
        removeAllViews();
        for (final Category category : categories) {
            // Reset because the same Category objects may still carry a flag from an earlier
            // showing, which getPickedIdList would otherwise report.
            category.isSelected = false;
            CheckBox item = new CheckBox(getContext());
            item.setText(category.title);
            item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // The flag is set before the other boxes are unchecked. With A checked,
                    // checking B marks B, then unchecks A, whose own listener clears A's flag.
                    // Only after that is the listener told about B, with B as the only flag set.
                    category.isSelected = checked;
                    if (checked) {
                        uncheckAllBut(button);
                        if (listener != null) {
                            listener.onItemSelected(CategoryListView.this, category);
                        }
                    }
                }
            });
            addView(item);
        }
    }

    private void uncheckAllBut(CompoundButton keep) {
        for (int i = 0; i < getChildCount(); i++) {
            // The cast holds because every child was added by setCategories as a CheckBox.
            CompoundButton item = (CompoundButton) getChildAt(i);
            if (item != keep && item.isChecked()) {
                // setChecked(false) runs that box's listener, which clears its category's flag
                // without calling the selection listener.
                item.setChecked(false);
            }
        }
    }

    public void clearSelection() {
        // No box equals null, so every checked box is unchecked, every flag cleared, and the
        // listener is not called.
        uncheckAllBut(null);
    }

    /**
     * The id of the checked category, or an empty list.
     */
    public List<Integer> getPickedIdList() {
        // Normally at most one id, because checking a box unchecks the rest; an empty list when
        // nothing is checked.
        List<Integer> picked = new ArrayList<>();
        for (Category category : categories) {
            if (category.isSelected) {
                picked.add(category.id);
            }
        }
        return picked;
    }
}
