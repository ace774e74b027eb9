/*
 * Turns horizontal RecyclerView scrolling into a page index and tells an optional
 * OnPageChangeListener only when that index changes.
 */
package com.elberex.certification.widgets.pager;

import android.support.v7.widget.RecyclerView;

import com.elberex.certification.widgets.OnPageChangeListener;

public class PageScrollListener extends RecyclerView.OnScrollListener {

    private OnPageChangeListener pageChangeListener;
    /**
     * Last reported page. It starts at 0, so no callback fires while the first page stays centred.
     */
    private int position;

    public PageScrollListener() {
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        final int scrollOffset = recyclerView.computeHorizontalScrollOffset();
        final int scrollRange = recyclerView.computeHorizontalScrollRange();
        // Gives the centre of the visible width as a fraction of the scroll range. For example,
        // width 1000, range 5000 and offset 1600 give (1600 + 500) / 5000 = 0.42.
        final float ratio = (float) (scrollOffset + recyclerView.getWidth() / 2) / scrollRange;
        final int itemCount = recyclerView.getAdapter().getItemCount();
        // Scales the fraction by the item count and clamps it to 0..itemCount-1. With 5 items,
        // 0.42 gives page 2.
        final int pos = Math.max(0, Math.min(itemCount - 1, (int) (ratio * itemCount)));
        if (position != pos) {
            position = pos;
            onPageChanged(position);
        }
    }

    public void onPageChanged(int position) {
        if(pageChangeListener != null) {
            pageChangeListener.onPageChanged(position);
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPageChangeListener(OnPageChangeListener pageChangeListener) {
        this.pageChangeListener = pageChangeListener;
    }
}
