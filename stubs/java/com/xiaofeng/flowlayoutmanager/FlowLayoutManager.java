// Stand-in for FlowLayoutManager (com.xiaofeng.flowlayoutmanager), written for this project.
package com.xiaofeng.flowlayoutmanager;

import android.graphics.Point;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;

/**
 * Places items left to right like words in a paragraph, starting a new row when the next item
 * does not fit in the list's width. Rows are stacked vertically and scroll vertically.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    private Alignment mAlignment = Alignment.LEFT;

    public FlowLayoutManager() {
    }

    /** LEFT is the only alignment, so rows always start at the left edge. */
    public FlowLayoutManager setAlignment(Alignment alignment) {
        mAlignment = alignment;
        return this;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    protected void layoutItems(int width, int height, Rect[] frames) {
        int x = 0;
        int y = 0;
        int rowHeight = 0;
        for (int i = 0; i < frames.length; i++) {
            Point size = measureItem(i, width, height);
            if (width >= 0 && x > 0 && x + size.x > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            frames[i].set(x, y, x + size.x, y + size.y);
            x += size.x;
            rowHeight = Math.max(rowHeight, size.y);
        }
    }
}
