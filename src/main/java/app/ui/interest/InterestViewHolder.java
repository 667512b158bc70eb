/*
 * Row view for one category. It looks up its views once, caches black and gray colors for the
 * adapter to use, and sizes its paddings from the screen width. A tap anywhere on the root row is
 * passed on as a callback carrying the bound category. The adapter fills in item and clickListener
 * when it binds the row.
 */
package app.ui.interest;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.api.model.Category;
import app.util.FormUtils;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;

import org.jetbrains.annotations.NotNull;

public final class InterestViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
  @NotNull
  public final LinearLayout rootView;
  @NotNull
  public final ImageView imageView;
  @NotNull
  public final AppCompatTextView labelView;
  public final int blackColor;
  public final int grayColor;
  /**
   * Null until the adapter binds this holder; it is replaced on each rebind.
   */
  public Category item;
  public InterestViewHolder.ItemClickListener clickListener;

  public InterestViewHolder(@NotNull View itemView) {
    super(itemView);
    rootView = itemView.findViewById(R.id.interest_item_root_view);
    imageView = itemView.findViewById(R.id.snowflake_image);
    labelView = itemView.findViewById(R.id.interest_label);
    blackColor = ContextCompat.getColor(itemView.getContext(), R.color.color_black);
    grayColor = ContextCompat.getColor(itemView.getContext(), R.color.gray_main_color);
    rootView.setOnClickListener(this);
    // Example: on a 1080 px wide screen, 1080 * 0.0025 = 2.7, and the int cast cuts that to 2 px
    // of icon padding.
    int smallPadding = (int)(BaseApplication.Companion.getScreenWidth() * 0.0025);
    imageView.setImageResource(R.drawable.ic_snowflake_blue_active);
    FormUtils.setPadding(imageView, smallPadding);
    // Side padding is 5 percent of the screen width, so a 1080 px screen gives 54 px.
    FormUtils.setHorizontalPadding(rootView, (int)((double)BaseApplication.Companion.getScreenWidth() * 0.05D));
  }

  @Override
  public void onClick(@NotNull View v) {
    Category currentItem = item;
    // A tap before binding, or with no listener set, is ignored.
    if (currentItem != null) {
      ItemClickListener listener = clickListener;
      if (listener != null) {
        listener.onItemSelected(currentItem);
      }

    }
  }

  public interface ItemClickListener {
    void onItemSelected(@NotNull Category item);
  }
}
