/*
 * Lays out every adapter item as a card of full screen width, stacking them vertically so that
 * each card starts a fraction of its own height lower than the one before and the cards overlap.
 * Every pass lays out all positions at once with no recycling of off-screen items, and scrolling
 * only asks for a new layout.
 */
package com.brivorix.modules.cards.adater;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivorix.core.BaseApplication;

public final class CardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // An empty adapter leaves the current children untouched.
        if (state.getItemCount() != 0) {
            // Existing children are scrapped first so each pass adds every position again from
            // scratch.
            detachAndScrapAttachedViews(recycler);
            int itemCount = state.getItemCount();

            for(int i = 0; i < itemCount; ++i) {
                if (i == 0) {
                    View viewItem = recycler.getViewForPosition(i);
                    measureChildWithMargins(viewItem, 0, 0);
                    addView(viewItem);
                    int bottom = viewItem.getMeasuredHeight();
                    layoutDecoratedWithMargins(viewItem, 0, 0, this.cardWidth, bottom);
                } else {
                    View viewItem = recycler.getViewForPosition(i);
                    measureChildWithMargins(viewItem, 0, 0);
                    addView(viewItem);
                    // Each following card is shifted down by 15% of its height per position
                    int top = (int) (viewItem.getMeasuredHeight() * i * 0.15);
                    int left = 0;
                    int right = this.cardWidth;
                    int bottom = top + viewItem.getMeasuredHeight();
                    layoutDecoratedWithMargins(viewItem, left, top, right, bottom);
                }
            }

        }
    }

    @Override
    public int scrollVerticallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // No offset is applied to any child; the incoming dx is returned in full as consumed and a
        // relayout is requested, so the cards stay where onLayoutChildren places them.
        this.requestLayout();
        return dx;
    }

    /**
     * Read once when the manager is constructed, so a later change in screen width is not seen
     * until a new manager is built.
     */
    public final int cardWidth= BaseApplication.Companion.getScreenWidth();
}
