// Stand-in for the Android support library's LinearSnapHelper, written for this project.
package android.support.v7.widget;

import android.view.View;

/** Snaps the item closest to the list's centre to the centre; a fling may travel several items. */
public class LinearSnapHelper extends SnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return distanceToCenter(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findCenterView(layoutManager);
    }

    /** The item that will be closest to the centre once a free fling would have stopped. */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        OrientationHelper helper = helper(layoutManager);
        int[] d = mRecyclerView.flingDistance(velocityX, velocityY);
        int fling = layoutManager.canScrollHorizontally() ? d[0] : d[1];
        int best = RecyclerView.NO_POSITION;
        int bestDistance = Integer.MAX_VALUE;
        // Nearest laid-out item to the fling's end; the library estimates by average item size.
        for (RecyclerView.ViewHolder h : mRecyclerView.mHolders) {
            if (h != null && h.itemView.getParent() == mRecyclerView
                    && Math.abs(helper.distanceToCenter(h.itemView) - fling) < bestDistance) {
                best = h.getAdapterPosition();
                bestDistance = Math.abs(helper.distanceToCenter(h.itemView) - fling);
            }
        }
        return best;
    }
}
