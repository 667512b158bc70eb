/*
 * Holds the views of one place row and turns a tap on the row into a selection toggle. A click
 * reads the tapped item from the adapter's filtered list. If the item differs from the current
 * selection it is selected; if it is equal, the selection is cleared. While a receiver is still
 * held, the select-place dialog then stores the choice and enables or disables its OK button.
 * Finally the tapped row and the row of the previous selection are redrawn, so only one checkmark
 * shows.
 */
package app.place;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.model.NamedItem;

import com.brivorix.R;

import java.lang.ref.WeakReference;

public final class PlaceViewHolder extends RecyclerView.ViewHolder {

  public PlaceViewHolder(View itemView) {
    super(itemView);
    if (itemView == null) {
      kotlin.jvm.internal.Intrinsics.checkNotNullParameter(itemView, "itemView");
      throw null;
    }

    // Each lookup throws if the row layout lacks that id.
    View view = itemView.findViewById(R.id.place_item_root_view);
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.place_item_root_view)");
    this.rootView = (ViewGroup)view;

    view = itemView.findViewById(R.id.place_name_text_label);
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.place_name_text_label)");
    this.nameView = (TextView)view;

    view = itemView.findViewById(R.id.checkmark);
    kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(view, "itemView.findViewById(R.id.checkmark)");
    this.checkmarkView = (ImageView)view;

    // Field initializers run before this line, so clickListener is already set.
    rootView.setOnClickListener(clickListener);
  }

  public final ViewGroup rootView;
  public final TextView nameView;
  public final ImageView checkmarkView;

  /**
   * Set by the adapter when it creates the holder. It must be a PlaceRecyclerViewAdapter, because
   * the click casts it to one.
   */
  public PlaceViewHolder.PlaceClickListener callback;
  public final View.OnClickListener clickListener = new View.OnClickListener() {
    public final void onClick(View v) {
      final int position = PlaceViewHolder.this.getAdapterPosition();

      final PlaceClickListener clickListener = PlaceViewHolder.this.callback;
      // NO_POSITION (-1) while the adapter has a pending update: the tap is ignored.
      if (clickListener != null && position != RecyclerView.NO_POSITION) {
        final PlaceRecyclerViewAdapter adapter = (PlaceRecyclerViewAdapter)clickListener;

        final NamedItem place = adapter.placeType == PlaceType.TYPE_COUNTRY
                                  ? (NamedItem)adapter.filteredCountries.get(position)
                                  : (NamedItem)adapter.filteredCities.get(position);

        final NamedItem prevSelection = adapter.selectedPlace;
        // areEqual is a null-safe equals, so an equal item counts as the current selection even
        // when it is a different object.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(prevSelection, place)) {
          adapter.selectedPlace = place;
          final WeakReference<PlaceRecyclerViewAdapter.SelectionCallback> ref = adapter.callbackRef;
          if (ref != null) {
            final PlaceRecyclerViewAdapter.SelectionCallback callback = ref.get();
            if (callback != null)
            {
              if (place == null) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(place, "place");
                throw null;
              }
              // The callback must be a SelectPlaceDialog.SelectPlaceCallback; any other
              // implementation makes this cast throw.
              SelectPlaceDialog.SelectPlaceCallback selectPlaceCallback = (SelectPlaceDialog.SelectPlaceCallback)callback;
              SelectPlaceDialog dialog = selectPlaceCallback.dialog;
              dialog.selectedPlace = place;
              SelectPlaceDialog.setOkEnabled(dialog, true);
            }
          }

          // The adapter's two-argument bind does not read the payload, so the row is rebound in
          // full and shows or hides its checkmark based on selectedPlace.
          adapter.notifyItemChanged(position, place);
        } else {
          // Tapping the selected row again clears the selection and disables the OK button.
          adapter.selectedPlace = null;
          final WeakReference<PlaceRecyclerViewAdapter.SelectionCallback> ref = adapter.callbackRef;
          if (ref != null) {
            final PlaceRecyclerViewAdapter.SelectionCallback callback = ref.get();
            if (callback != null)
            {
              SelectPlaceDialog.SelectPlaceCallback selectPlaceCallback = (SelectPlaceDialog.SelectPlaceCallback)callback;
              SelectPlaceDialog dialog = selectPlaceCallback.dialog;
              dialog.selectedPlace = null;
              SelectPlaceDialog.setOkEnabled(dialog, false);
            }
          }

          adapter.notifyItemChanged(position, null);
        }

        // When the tapped row was itself the previous selection, the loop below refreshes it once
        // more.
        if (prevSelection != null) {
          int n = 0;
          final Iterable list;
          switch (adapter.placeType) {
            case TYPE_COUNTRY:
              list = adapter.filteredCountries;
              break;
            case TYPE_CITY:
              list = adapter.filteredCities;
              break;
            default: return;
          }

          // refresh the row of the previously selected place
          for (Object current : list) {
            // Only the first equal item is refreshed. If the previous selection is no longer in
            // the filtered list, nothing more is redrawn.
            if (kotlin.jvm.internal.Intrinsics.areEqual(current, prevSelection)) {
              adapter.notifyItemChanged(n);
              return;
            }

            ++n;
          }
        }
      }
    }
  };

  public interface PlaceClickListener {
  }
}
