// Stand-in for the Android support library's PagerSnapHelper, written for this project.
package android.support.v7.widget;

import android.view.View;

/** Pager behaviour: centres one item at a time, and a fling moves at most one item on. */
public class PagerSnapHelper extends SnapHelper {
    @Override
    public int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView) {
        return distanceToCenter(layoutManager, targetView);
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        return findCenterView(layoutManager);
    }

    /** Flinging forward picks the nearest item past the centre, backward the nearest before it. */
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        OrientationHelper helper = helper(layoutManager);
        boolean forward = layoutManager.canScrollHorizontally() ? velocityX > 0 : velocityY > 0;
        View before = null;
        View after = null;
        for (RecyclerView.ViewHolder h : mRecyclerView.mHolders) {
            if (h == null || h.itemView.getParent() != mRecyclerView) {
                continue;
            }
            int d = helper.distanceToCenter(h.itemView);
            if (d <= 0 && (before == null || d > helper.distanceToCenter(before))) {
                before = h.itemView;
            }
            if (d >= 0 && (after == null || d < helper.distanceToCenter(after))) {
                after = h.itemView;
            }
        }
        RecyclerView.ViewHolder target = mRecyclerView.holderOf(forward ? after : before);
        if (target != null) {
            return target.getAdapterPosition();
        }
        RecyclerView.ViewHolder visible = mRecyclerView.holderOf(forward ? before : after);
        if (visible == null) {
            return RecyclerView.NO_POSITION;
        }
        // Always +1 when flung forward here; the library steps -1 instead for a reversed layout.
        int position = visible.getAdapterPosition() + (forward ? 1 : -1);
        return position < 0 || position >= layoutManager.getItemCount() ? RecyclerView.NO_POSITION : position;
    }
}
