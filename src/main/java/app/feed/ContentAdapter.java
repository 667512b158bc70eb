/*
 * Shows a two-column grid of square product images in a RecyclerView, sizing each cell from the
 * screen width and the parent list's padding. onCreateViewHolder computes the cell size and stores
 * it in cellWidth and cellHeight. onBindViewHolder later passes those values to Picasso, so
 * downloaded images are resized and center-cropped to fit. Binding the last item notifies a weakly
 * held Delegate so the caller can load another page. setLiked updates one product's favourite flag
 * in place and rebinds only that row.
 */
package app.feed;

import android.content.Context;
import android.util.SizeF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.model.Product;

import com.brivorix.R;
import com.brivorix.core.BaseApplication;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;

public final class ContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CuratedViewHolder.ItemListener {
    public int cellHeight;
    public int cellWidth;
    /**
     * Held weakly, so the adapter never keeps the delegate alive; once the delegate is collected,
     * the end-of-list signal is silently dropped.
     */
    public WeakReference<Delegate> delegateRef;
    /**
     * Starts empty; callers append to it directly and then notify the adapter, and setLiked locks
     * on this list while searching it.
     */
    public final List<Product> items;
    public final RecyclerView parentRecyclerView;

    public interface Delegate {
        /** The user has reached the last item of the grid: time to ask for the next page. */
        void onLastItemReached();
    }

    /**
     * A null parent list makes the constructor throw before any field is set.
     */
    public ContentAdapter(RecyclerView parentRecyclerView) {
        if (parentRecyclerView != null) {
            this.parentRecyclerView = parentRecyclerView;
            this.items = new ArrayList<>();
            return;
        }
        Intrinsics.checkNotNullParameter(parentRecyclerView, "parentRecyclerView");
        throw null;
    }

    /**
     * Replaces any earlier delegate; passing null throws instead of clearing it.
     */
    public final void setDelegate(Delegate delegate) {
        if (delegate != null) {
            this.delegateRef = new WeakReference<>(delegate);
        } else {
            Intrinsics.checkNotNullParameter(delegate, "adapterDelegate");
            throw null;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (parent == null) {
            Intrinsics.checkNotNullParameter(parent, "parent");
            throw null;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        Context context = parent.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "parent.context");
        int halfSpacing = context.getResources().getDimensionPixelSize(R.dimen.half_default_widget_horizontal_spacing);
        int strokeWidth = context.getResources().getDimensionPixelSize(R.dimen.curated_content_stroke_width);
        int paddingLeft = this.parentRecyclerView.getPaddingLeft();
        int horizontalPadding = this.parentRecyclerView.getPaddingRight() + paddingLeft;
        // Two square cells per row
        float cellSize = (float) (BaseApplication.Companion.getScreenWidth() - horizontalPadding - halfSpacing) / 2 - halfSpacing;
        // Written on every holder creation and read by onBindViewHolder, so image resizing uses
        // the size from the most recently created holder; the cast drops any fraction.
        this.cellHeight = this.cellWidth = (int) cellSize;
        SizeF sizeF = new SizeF(cellSize, cellSize);
        View view = inflater.inflate(R.layout.list_item_curated_content, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        CuratedViewHolder curatedViewHolder = new CuratedViewHolder(view);
        curatedViewHolder.listener = this;
        // The wrapper is wider than the image by one stroke on each side, e.g. 512 + 2 * 2 = 516
        // when the stroke is 2 pixels.
        curatedViewHolder.imageWrapper.getLayoutParams().width = MathKt.roundToInt(sizeF.getWidth() + strokeWidth * 2);
        ViewGroup.LayoutParams layoutParams = curatedViewHolder.imageView.getLayoutParams();
        layoutParams.width = MathKt.roundToInt(sizeF.getWidth());
        layoutParams.height = MathKt.roundToInt(sizeF.getHeight());
        return curatedViewHolder;
    }

    @Override
    public int getItemCount() {
        if (this.items.isEmpty()) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder == null) {
            Intrinsics.checkNotNullParameter(holder, "holder");
            throw null;
        }
        CuratedViewHolder curatedViewHolder = (CuratedViewHolder) holder;
        ViewGroup imageWrapper = curatedViewHolder.imageWrapper;
        Context context = this.parentRecyclerView.getContext();
        if (context != null) {
            // Cycle through four background colours
            int i = position % 4;
            imageWrapper.setBackground(i == 0 ? context.getDrawable(R.drawable.bg_list_item_curated_content_blue)
                    : i == 1 ? context.getDrawable(R.drawable.bg_list_item_curated_content_orange)
                    : i == 2 ? context.getDrawable(R.drawable.bg_list_item_curated_content_green)
                    : i == 3 ? context.getDrawable(R.drawable.bg_list_item_curated_content_red)
                    : context.getDrawable(R.drawable.bg_list_item_curated_content_blue));
        }
        Product product = this.items.get(position);
        String imageUrl = product.imageUrl;
        Boolean isFavourite = product.isFavourite;
        RequestCreator request = Picasso.get().load(imageUrl);
        int width = this.cellWidth;
        int height = this.cellHeight;
        request.resize(width, height);
        request.centerCrop();
        request.into(curatedViewHolder.imageView, null);
        // A null favourite flag counts as not liked and shows the outline icon.
        if (Intrinsics.areEqual(isFavourite, Boolean.valueOf(true))) {
            curatedViewHolder.favouriteButton.setImageResource(R.drawable.ic_heart_filled_12dp);
        } else {
            curatedViewHolder.favouriteButton.setImageResource(R.drawable.ic_likes_12dp);
        }
        // The last item on screen means the user has reached the end of what is loaded.
        if (position == this.items.size() - 1 && this.delegateRef != null) {
            Delegate delegate = this.delegateRef.get();
            if (delegate != null) {
                delegate.onLastItemReached();
            }
        }
    }

    public final void setLiked(int productId, boolean liked) {
        synchronized (this.items) {
            // Scans the whole list without stopping at a match, so if several products share the
            // id the last one is updated; products with a null id never match.
            int index = -1;
            int i = 0;
            for (Product product : this.items) {
                int next = i + 1;
                // The index counter is checked for overflow and throws rather than wrapping to a
                // negative value.
                if (i >= 0) {
                    Integer num = product.id;
                    if (num != null && num == productId) {
                        index = i;
                    }
                    i = next;
                } else {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
            }
            // An id that is not in the list leaves everything unchanged and triggers no redraw.
            if (index != -1) {
                this.items.get(index).isFavourite = liked;
                notifyItemChanged(index);
            }
        }
    }
}
