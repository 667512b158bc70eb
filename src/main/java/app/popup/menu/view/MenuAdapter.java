/*
 * Turns a list of MenuItem entries into RecyclerView rows inflated from the ayp_menu_item layout.
 * Binding puts each item's click listener on the whole row. The label gets the item's text and the
 * icon, if any, drawn on its left side, which is the first argument of
 * setCompoundDrawablesWithIntrinsicBounds. The adapter keeps the caller's list itself, so its row
 * count follows that list's current size.
 */
package app.popup.menu.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.popup.menu.MenuItem;

import app.youtube.res.PlayerIdRes;
import app.youtube.res.PlayerLayoutRes;

import java.util.List;

public final class MenuAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Stored by reference and never copied, so getItemCount reads whatever the list holds at that
     * moment.
     */
    public final List<MenuItem> menuItems;

    public MenuAdapter(Context context, List<MenuItem> menuItems) {
        super();
        this.context = context;
        this.menuItems = menuItems;
    }

    @Override
    public int getItemCount() {
        return menuItems.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder below only ever creates MenuViewHolder
        // instances.
        MenuViewHolder viewHolder = (MenuViewHolder) holder;
        viewHolder.rootView.setOnClickListener(menuItems.get(position).onClickListener);
        viewHolder.getLabel().setText(menuItems.get(position).text);
        Integer icon = menuItems.get(position).icon;
        if (icon != null) {
            int iconRes = icon.intValue();
            viewHolder.getLabel().setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(context, iconRes), null, null, null);
        } else {
            // Rows are recycled, so a drawable left from an earlier item with an icon must be
            // cleared here or it would show on an icon-less item.
            viewHolder.getLabel().setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing the parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(PlayerLayoutRes.ayp_menu_item, parent, false);
        return new MenuViewHolder(view);
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView label;

        public MenuViewHolder(View root) {
            super(root);
            rootView = root;
            // The label is looked up once per holder by the text id and reused on every later
            // bind.
            label = rootView.findViewById(PlayerIdRes.text);
        }

        public final TextView getLabel() {
            return label;
        }
    }
}
