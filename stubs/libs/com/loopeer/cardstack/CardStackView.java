/*
 * Replacement for the CardStackView library (com.loopeer.cardstack), written for this project.
 * The library is not served by any registry reachable here, so this small working version, with
 * only the members the app calls, stands in for it under the library's package name. It stacks
 * the adapter's cards vertically, each one offset below the previous one; a tap on a card expands
 * it (it moves to the top and the others gather below it), a second tap folds the stack again.
 */
package com.loopeer.cardstack;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CardStackView extends ViewGroup {

    /** Passed to ViewHolder.onAnimationStateChange when a card starts to expand or fold. */
    public static final int ANIMATION_STATE_START = 0;
    /** Passed to ViewHolder.onAnimationStateChange when a card has expanded or folded. */
    public static final int ANIMATION_STATE_END = 1;

    /** Visible part of each card above the next one, in dp, while the stack is folded. */
    private static final int FOLDED_GAP_DP = 40;
    /** Visible part of each card below the expanded one, in dp. */
    private static final int COLLAPSED_GAP_DP = 12;

    private final List<ViewHolder> holders = new ArrayList<>();
    private final DataSetObserver dataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            rebuildCards();
        }
    };

    private Adapter<? extends ViewHolder> adapter;
    private ItemExpendListener itemExpendListener;
    private int selectedPosition = -1;

    public CardStackView(Context context) {
        this(context, null);
    }

    public CardStackView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardStackView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The expanded card is drawn (and touched) above the others, see getChildDrawingOrder
        setChildrenDrawingOrderEnabled(true);
    }

    public void setAdapter(Adapter<? extends ViewHolder> adapter) {
        if (this.adapter != null) {
            this.adapter.observable.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.observable.registerObserver(dataObserver);
        }
        rebuildCards();
    }

    public void setItemExpendListener(ItemExpendListener listener) {
        this.itemExpendListener = listener;
    }

    private void rebuildCards() {
        removeAllViews();
        holders.clear();
        selectedPosition = -1;
        if (adapter != null) {
            int count = adapter.getItemCount();
            for (int position = 0; position < count; position++) {
                ViewHolder holder = createAndBind(adapter, position);
                final int cardPosition = position;
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onCardClicked(cardPosition);
                    }
                });
                holders.add(holder);
                addView(holder.itemView);
            }
        }
        requestLayout();
        invalidate();
    }

    private <VH extends ViewHolder> VH createAndBind(Adapter<VH> adapter, int position) {
        VH holder = adapter.onCreateView(this, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder;
    }

    private void onCardClicked(int position) {
        if (selectedPosition == position) {
            // A second tap on the expanded card folds the stack
            changeSelection(position, false);
            selectedPosition = -1;
        } else {
            if (selectedPosition >= 0) {
                changeSelection(selectedPosition, false);
            }
            selectedPosition = position;
            changeSelection(position, true);
        }
        requestLayout();
        if (itemExpendListener != null) {
            itemExpendListener.onItemExpend(selectedPosition >= 0);
        }
    }

    private void changeSelection(int position, boolean expand) {
        ViewHolder holder = holders.get(position);
        holder.onAnimationStateChange(ANIMATION_STATE_START, expand);
        holder.onItemExpand(expand);
        holder.onAnimationStateChange(ANIMATION_STATE_END, expand);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecifiedHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int maxChildWidth = 0;
        for (ViewHolder holder : holders) {
            View child = holder.itemView;
            measureChildWithMargins(child, widthMeasureSpec, 0, unspecifiedHeight, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxChildWidth = Math.max(maxChildWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
        }
        int[] tops = cardTops();
        int lastBottom = 0;
        for (int i = 0; i < tops.length; i++) {
            View child = holders.get(i).itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            lastBottom = Math.max(lastBottom, tops[i] + lp.topMargin + child.getMeasuredHeight() + lp.bottomMargin);
        }
        int wantedWidth = getPaddingLeft() + maxChildWidth + getPaddingRight();
        int wantedHeight = lastBottom + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(wantedWidth, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(wantedHeight, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    /** Top edge (before the card's own top margin) of each card, from the measured heights. */
    private int[] cardTops() {
        int count = holders.size();
        int[] tops = new int[count];
        boolean expanded = selectedPosition >= 0 && selectedPosition < count;
        int selectedBottom = getPaddingTop();
        if (expanded) {
            View selected = holders.get(selectedPosition).itemView;
            MarginLayoutParams lp = (MarginLayoutParams) selected.getLayoutParams();
            selectedBottom += lp.topMargin + selected.getMeasuredHeight() + lp.bottomMargin;
        }
        int collapsedIndex = 0;
        for (int i = 0; i < count; i++) {
            if (!expanded) {
                tops[i] = getPaddingTop() + i * dp(FOLDED_GAP_DP);
            } else if (i == selectedPosition) {
                tops[i] = getPaddingTop();
            } else {
                tops[i] = selectedBottom + collapsedIndex * dp(COLLAPSED_GAP_DP);
                collapsedIndex++;
            }
        }
        return tops;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int available = r - l - getPaddingLeft() - getPaddingRight();
        int[] tops = cardTops();
        for (int i = 0; i < tops.length; i++) {
            View child = holders.get(i).itemView;
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int width = child.getMeasuredWidth();
            int height = child.getMeasuredHeight();
            int left = getPaddingLeft() + lp.leftMargin
                    + Math.max(0, (available - lp.leftMargin - lp.rightMargin - width) / 2);
            int top = tops[i] + lp.topMargin;
            child.layout(left, top, left + width, top + height);
        }
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // Cards are added in adapter order, so a child's index is its position; the expanded
        // card goes last, the others keep their order
        if (selectedPosition < 0 || selectedPosition >= childCount) {
            return drawingPosition;
        }
        if (drawingPosition == childCount - 1) {
            return selectedPosition;
        }
        return drawingPosition < selectedPosition ? drawingPosition : drawingPosition + 1;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        if (p instanceof MarginLayoutParams) {
            return new MarginLayoutParams((MarginLayoutParams) p);
        }
        return new MarginLayoutParams(p);
    }

    /** Told when a card of the stack is expanded (true) or the stack is folded again (false). */
    public interface ItemExpendListener {
        void onItemExpend(boolean expend);
    }

    /** One card of the stack. */
    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View view) {
            this.itemView = view;
        }

        public abstract void onItemExpand(boolean expand);

        public abstract void onAnimationStateChange(int state, boolean willBeSelect);
    }

    /** Supplies the cards of the stack. */
    public abstract static class Adapter<VH extends ViewHolder> {
        final DataSetObservable observable = new DataSetObservable();

        protected abstract VH onCreateView(ViewGroup parent, int viewType);

        protected abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }
    }
}
