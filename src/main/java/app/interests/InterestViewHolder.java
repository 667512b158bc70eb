/*
 * Holds the views of one interest row and puts a single click listener on the row root. A tap
 * flips the bound item's selected flag and copies the change into the presenter's
 * selectedInterests. It reaches that map by casting the handler to InterestsAdapter, reading its
 * weak listener as an InterestsFragment, then taking the fragment's presenter. Finally it asks the
 * adapter to rebind just that row. Taps do nothing until the handler field is assigned.
 */
package app.interests;

import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SelectableItem;

import com.brivorix.R;

import java.lang.ref.WeakReference;

/**
 * The view holder of an interest list item.
 */
public final class InterestViewHolder extends RecyclerView.ViewHolder {
    /**
     * Has no methods; the click listener only needs the handler to be an InterestsAdapter, which
     * it casts to.
     */
    public interface ClickHandler {

    }

    public final LinearLayout rootView;
    public final ImageView snowflakeImage;
    public final TextView label;
    public final View.OnClickListener clickListener;

    /**
     * Assigned after construction and read on every click, so taps made while it is still null are
     * ignored.
     */
    public ClickHandler handler;

    /**
     * Constructor.
     *
     * @param view the root view bound to the holder.
     */
    public InterestViewHolder(@NonNull View view) {
        super(view);
        rootView = view.findViewById(R.id.interest_item_root_view);
        snowflakeImage = view.findViewById(R.id.snowflake_image);
        label = view.findViewById(R.id.interest_label);

        // Built once per holder and reads the adapter position when clicked, so a recycled holder
        // acts on whatever item it is bound to at that moment.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int adapterPosition = getAdapterPosition();

                // Copied to a local so the null check and the cast below see the same value.
                final ClickHandler clickHandler = handler;
                // NO_POSITION (-1) while the adapter has a pending update: the tap is ignored.
                if (clickHandler != null && adapterPosition != RecyclerView.NO_POSITION) {
                    final InterestsAdapter adapter = (InterestsAdapter) clickHandler;
                    final SelectableItem item = adapter.items.get(adapterPosition);
                    // An item with a null id is keyed as 0, the same key the load callback uses
                    // for such items.
                    int id = 0;
                    // Toggles the item and keeps the presenter's selected ids in sync.
                    if (Boolean.TRUE.equals(item.selected)) {
                        item.setSelected(false);
                        final WeakReference<InterestsAdapter.InterestsListener> listenerRef = adapter.listenerRef;
                        if (listenerRef != null) {
                            final InterestsAdapter.InterestsListener listener = listenerRef.get();
                            if (listener != null) {
                                final InterestsPresenter presenter = ((InterestsFragment) listener).presenter;
                                if (presenter != null) {
                                    final Integer itemId = item.id;
                                    if (itemId != null) {
                                        id = itemId;
                                    }
                                    final SparseBooleanArray selectedInterests = presenter.selectedInterests;
                                    final int index = selectedInterests.indexOfKey(id);
                                    if (index != -1 && selectedInterests.valueAt(index)) {
                                        // Deselecting deletes the key instead of writing false.
                                        selectedInterests.delete(id);
                                    }
                                }
                            }
                        }
                    } else {
                        item.setSelected(true);
                        final WeakReference<InterestsAdapter.InterestsListener> listenerRef = adapter.listenerRef;
                        if (listenerRef != null) {
                            final InterestsAdapter.InterestsListener listener = listenerRef.get();
                            if (listener != null) {
                                final InterestsPresenter presenter = ((InterestsFragment) listener).presenter;
                                if (presenter != null) {
                                    final Integer itemId = item.id;
                                    // id is still 0 here, so a null item id is stored under key 0.
                                    presenter.selectedInterests.put(itemId != null ? itemId : id, true);
                                }
                            }
                        }
                    }
                    // Rebinds only this row with no payload, so onBindViewHolder redraws its
                    // snowflake and label colour. If the listener or presenter is missing, the row
                    // still toggles on screen but the presenter's map is not updated.
                    adapter.notifyItemRangeChanged(adapterPosition, 1, null);
                }
            }
        };
        rootView.setOnClickListener(clickListener);
    }
}
