/*
 * Snap helper for horizontal lists that aligns the chosen item's start edge with the list's start
 * padding. findSnapView picks the first visible item if at least half of it is shown, otherwise
 * the next one. It returns null once the last item is completely visible, so no snap happens at
 * the end. calculateDistanceToFinalSnap then gives the horizontal scroll needed.
 */
package com.elberex.core.view;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class StartSnapHelper extends LinearSnapHelper{

    /**
     * Created on first use from the first layout manager passed in, then reused for all later
     * calls.
     */
    private OrientationHelper helper;

    @Override
    public int[] calculateDistanceToFinalSnap(
            RecyclerView.LayoutManager layoutManager, View targetView) {
        OrientationHelper orientationHelper = getHorizontalHelper(layoutManager);
        int[] out = new int[2];
        // A negative value scrolls back: an item starting at -140 with padding 0 yields -140,
        // bringing it fully into view.
        out[0] = orientationHelper.getDecoratedStart(targetView) - orientationHelper.getStartAfterPadding();
        out[1] = 0;
        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {

        OrientationHelper orientationHelper = getHorizontalHelper(layoutManager);

        if (layoutManager instanceof LinearLayoutManager) {
            View foundView;
            LinearLayoutManager manager = (LinearLayoutManager) layoutManager;
            int firstVisibleItemPosition = manager.findFirstVisibleItemPosition();
            boolean isLastItemVisible = (manager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1);
            if (firstVisibleItemPosition != -1 && !isLastItemVisible) {
                View firstVisibleView = layoutManager.findViewByPosition(firstVisibleItemPosition);

                // A 300-pixel item whose end is at 160 passes (160 >= 150) and snaps to itself;
                // with its end at 120 the next item is chosen.
                if (orientationHelper.getDecoratedEnd(firstVisibleView) >= orientationHelper.getDecoratedMeasurement(firstVisibleView) / 2 && orientationHelper.getDecoratedEnd(firstVisibleView) > 0) {
                    foundView = firstVisibleView;
                } else {
                    // останавливаем скрол, если он не до конца
                    if(manager.findLastCompletelyVisibleItemPosition() == layoutManager.getItemCount() - 1) {
                        return null;
                    }
                    foundView = layoutManager.findViewByPosition(firstVisibleItemPosition + 1);
                }
                return foundView;
            }
            return null;
        }
        // Other layout managers fall back to LinearSnapHelper's center snapping.
        return super.findSnapView(layoutManager);
    }

    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager)
    {
        return helper == null? (helper = OrientationHelper.createHorizontalHelper(layoutManager)):
                helper;
    }



}
