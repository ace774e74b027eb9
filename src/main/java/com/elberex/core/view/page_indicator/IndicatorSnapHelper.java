/*
 * Keeps a PageIndicator in step with a RecyclerView that snaps one page at a time: each snap
 * target chosen by the parent helper is pushed to the indicator, then returned unchanged.
 */
package com.elberex.core.view.page_indicator;

import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;

public class IndicatorSnapHelper extends PagerSnapHelper {

    private PageIndicator pageIndicator;

    public IndicatorSnapHelper(PageIndicator pageIndicator) {
        this.pageIndicator = pageIndicator;
    }

    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        final int targetPosition = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
        // A NO_POSITION result of -1 also reaches the indicator, and setCurrentPosition turns
        // negative values into 0.
        pageIndicator.setCurrentPosition(targetPosition);
        return targetPosition;
    }
}
