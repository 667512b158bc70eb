package com.brivorix.modules.cards.adater;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivorix.core.BaseApplication;

/**
 * Lays every item out stacked from the top, each the full screen width and shifted down according
 * to its position.
 */
public final class CardLayoutManager extends RecyclerView.n_2 {

    @Override
    public boolean b() {
        return true;
    }

    @Override
    public RecyclerView.o_2 c() {
        return new RecyclerView.o_2(-1, -1);
    }

    @Override
    public void c(RecyclerView.u recycler, RecyclerView.z state) {
        // With no items, nothing is laid out.
        if (state.a() != 0) {
            a(recycler);
            int itemCount = state.a();

            for(int i = 0; i < itemCount; ++i) {
                if (i == 0) {
                    View viewItem = recycler.b(i);
                    a(viewItem, 0, 0);
                    b(viewItem);
                    int bottom = viewItem.getMeasuredHeight();
                    // The first card sits at the top. The offset formula below would also give 0
                    // for position 0.
                    a(viewItem, 0, 0, this.cardWidth, bottom);
                } else {
                    View viewItem = recycler.b(i);
                    a(viewItem, 0, 0);
                    b(viewItem);
                    // Each following card is shifted down by 15% of its height per position
                    int top = (int) (viewItem.getMeasuredHeight() * i * 0.15);
                    int left = 0;
                    int right = this.cardWidth;
                    int bottom = top + viewItem.getMeasuredHeight();
                    a(viewItem, left, top, right, bottom);
                }
            }

        }
    }

    @Override
    public int b(int dx, RecyclerView.u recycler, RecyclerView.z state) {
        this.e();
        // dx is returned unchanged, whatever the item count.
        return dx;
    }

    /**
     * Read once when the manager is created.
     */
    public final int cardWidth= BaseApplication.Companion.getScreenWidth();
}
