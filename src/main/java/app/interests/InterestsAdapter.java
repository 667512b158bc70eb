/*
 * A RecyclerView adapter that draws the items list as interest rows. Each holder it creates gets
 * the adapter as its click handler, and binding a row shows the item's title and selected state.
 * The items list is public and changed from outside: the load callback refills and sorts it, and
 * the holder toggles entries in it. Whoever changes it calls the matching notify method.
 */
package app.interests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.model.SelectableItem;

import com.brivorix.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class InterestsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        InterestViewHolder.ClickHandler {
    /**
     * Display order is the list order; the load callback sorts it by title.
     */
    public final List<SelectableItem> items = new ArrayList<>();

    /**
     * Held weakly; binding stops early once the context is gone.
     */
    public final WeakReference<Context> contextRef;
    /**
     * Assigned from outside; the holder follows it to the presenter, and while it is null taps
     * toggle rows without updating selectedInterests.
     */
    public WeakReference<InterestsListener> listenerRef;

    public interface InterestsListener {

    }

    public InterestsAdapter(@NonNull final Context context) {
        contextRef = new WeakReference<>(context);
    }

    @Override
    public int getItemCount() {
        return items.isEmpty() ? 0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int type) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_interest,
                parent,
                false);
        final InterestViewHolder holder = new InterestViewHolder(view);
        // Makes this adapter the target of the row's click listener.
        holder.handler = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder viewHolder, int position) {
        final InterestViewHolder holder = (InterestViewHolder) viewHolder;
        final SelectableItem item = items.get(position);

        final Context context = contextRef.get();
        // Without a context, the row keeps the text and colours from its previous binding.
        if (context == null) {
            return;
        }
        final int selectedColor = ContextCompat.getColor(context, R.color.color_black);
        final int unselectedColor = ContextCompat.getColor(context, R.color.menu_color);

        final String title = item.title;
        holder.label.setText(title == null ? "" : title);
        // A null selected flag counts as unselected. INVISIBLE keeps the icon's space, so labels
        // stay aligned whether or not the row is selected.
        if (Boolean.TRUE.equals(item.selected)) {
            holder.snowflakeImage.setVisibility(View.VISIBLE);
            holder.label.setTextColor(selectedColor);
        } else {
            holder.snowflakeImage.setVisibility(View.INVISIBLE);
            holder.label.setTextColor(unselectedColor);
        }
    }
}
