/*
 * Adds the same fixed spacing around RecyclerView items, configured through chained builder calls
 * that each return the decoration. With count left at zero every item gets the spacing, otherwise
 * only a run of adapter positions does.
 */
package com.elberex.core.screens.rewards_cmn;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * A count of zero means no range limit, and from is the first adapter position of the range.
     */
    private int count = 0;
    private int from = 0;
    private final Rect spaces = new Rect();

    public SpaceItemDecoration left(final int left) {
        spaces.left = left;
        return this;
    }

    public SpaceItemDecoration top(final int top) {
        spaces.top = top;
        return this;
    }

    public SpaceItemDecoration right(final int right) {
        spaces.right = right;
        return this;
    }

    public SpaceItemDecoration bottom(final int bottom) {
        spaces.bottom = bottom;
        return this;
    }

    public SpaceItemDecoration count(final int count) {
        this.count = count;
        return this;
    }

    public SpaceItemDecoration from(final int from) {
        this.from = from;
        return this;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        final int adapterPosition = parent.getChildAdapterPosition(view);
        // Items outside [from, from + count) get no offsets set here. For example, from 2 and
        // count 3 space only positions 2, 3 and 4.
        if(count != 0 && (adapterPosition < from || adapterPosition >= from + count)) {
            return;
        }
        outRect.bottom = spaces.bottom;
        outRect.top = spaces.top;
        outRect.left = spaces.left;
        outRect.right = spaces.right;
    }
}
