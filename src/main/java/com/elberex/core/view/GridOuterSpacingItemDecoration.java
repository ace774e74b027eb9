/*
 * Item decoration that gives each grid cell half the spacing on every side and the full spacing on
 * the outer left and right edges, so adjacent halves add up to one full gap. Column and span count
 * come from a GridLayoutManager; other layout managers keep column 1 of 1, so neither outer edge
 * is widened.
 */
package com.elberex.core.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridOuterSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing = 0;

    public GridOuterSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int itemType = parent.getAdapter().getItemViewType(position);
        if(!applyForType(position,itemType)) {
            return;
        }

        int gridCount=1, column=1;
        if(parent.getLayoutManager() instanceof  GridLayoutManager){
            GridLayoutManager gridLayoutManager = (GridLayoutManager)parent.getLayoutManager();
            gridCount = gridLayoutManager.getSpanCount();
            column = gridLayoutManager.getSpanSizeLookup().getSpanIndex(position, gridCount);
        }

        // Integer halves: spacing 16 with 3 spans gives column 0 left 16 right 8, column 1 8 and
        // 8, column 2 left 8 right 16; a spacing of 15 gives halves of 7.
        outRect.left = spacing / 2;
        outRect.right = spacing / 2;
        outRect.top = spacing / 2;
        outRect.bottom = spacing / 2;

        if (column == 0) { // if first column
            outRect.left = spacing;
        }

        // In a one-span grid column 0 is also the last column, so both outer gaps are full.
        if (column == gridCount -1) { // if last column
            outRect.right = spacing;
        }

    }

    /**
     * Hook for subclasses; returning false leaves outRect as received for that position.
     */
    public boolean applyForType(int position, int itemType) {
        return true;
    }

}
