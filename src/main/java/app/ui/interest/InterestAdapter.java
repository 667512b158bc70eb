/*
 * Shows categories as tappable rows where a tap leaves at most one category selected. A tap clears
 * every item, then flips the matching entry to the opposite of the tapped item's earlier state. It
 * redraws all rows and then forwards the tap to the outer listener. Binding draws the selection
 * mark and the text color from each item's isSelected flag.
 */
package app.ui.interest;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Category;
import app.util.FormUtils;

import com.brivorix.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class InterestAdapter extends RecyclerView.Adapter {
  public final List<Category> items;
  public final InterestViewHolder.ItemClickListener listener;

  /**
   * A single wrapper is handed to every bound holder, so each tap updates the selection here
   * before the outer listener is told.
   */
  public final InterestViewHolder.ItemClickListener itemClickHandler;

  public InterestAdapter(@NotNull InterestViewHolder.ItemClickListener listener) {
    super();
    this.listener = listener;
    items = new ArrayList<>();
    itemClickHandler = new InterestViewHolder.ItemClickListener() {
      @Override
      public void onItemSelected(@NotNull Category item) {
        // Read before the clearing below, which also clears the tapped item itself.
        boolean wasSelected = item.isSelected;
        Iterator<Category> iterator = items.iterator();
        while (iterator.hasNext()) {
          iterator.next().isSelected = false;
        }
        // The match is by id, not by reference, so the flag is set on the list's own entry, the
        // first one with that id.
        Category catItem = null;
        iterator = items.iterator();
        while (iterator.hasNext()) {
          Category element = iterator.next();
          if (element.id == item.id) {
            catItem = element;
            break;
          }
        }

        // If no entry has the tapped id, nothing is selected and there is no redraw, yet the
        // listener below is still called.
        if (catItem != null) {
          // Example: tapping an already selected row gives wasSelected true, so after the clearing
          // it stays false and nothing is selected. Tapping an unselected row makes it the only
          // selected one.
          catItem.isSelected = !wasSelected;
          notifyDataSetChanged();
        }

        listener.onItemSelected(item);
      }
    };
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
    InterestViewHolder  viewHolder = (InterestViewHolder) holder;
    viewHolder.item = items.get(position);
    Category viewHolderCategory = viewHolder.item;
    if (viewHolderCategory != null) {
      viewHolder.labelView.setText(viewHolderCategory.title);
      // Selected rows show the mark image and black text. Unselected rows hide the mark and use
      // gray text, and both branches always set a value so recycled rows don't keep old state.
      if (viewHolderCategory.isSelected) {
        FormUtils.show(viewHolder.imageView);
      } else {
        FormUtils.hide(viewHolder.imageView);
      }

      if (viewHolderCategory.isSelected) {
        viewHolder.labelView.setTextColor(viewHolder.blackColor);
      } else {
        viewHolder.labelView.setTextColor(viewHolder.grayColor);
      }
    }

    // Holders get the wrapper and not the raw listener, so every tap passes through the selection
    // update first.
    viewHolder.clickListener = this.itemClickHandler;
  }

  @NotNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_interest, parent, false);
    return new InterestViewHolder(view);
  }
}
