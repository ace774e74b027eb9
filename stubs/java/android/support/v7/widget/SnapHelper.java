// Stand-in for the Android support library's SnapHelper, written for this project.
package android.support.v7.widget;

import android.view.View;

/**
 * Makes a list come to rest on an item: after a fling it scrolls to findTargetSnapPosition, and
 * whenever scrolling stops it moves findSnapView by calculateDistanceToFinalSnap.
 */
public abstract class SnapHelper {
    RecyclerView mRecyclerView;

    private final RecyclerView.OnScrollListener mScrollListener = new RecyclerView.OnScrollListener() {
        private boolean mScrolled;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE && mScrolled) {
                mScrolled = false;
                snapToTargetExistingView();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            mScrolled |= dx != 0 || dy != 0;
        }
    };

    public void attachToRecyclerView(RecyclerView recyclerView) {
        if (mRecyclerView == recyclerView) {
            return;
        }
        if (mRecyclerView != null) {
            mRecyclerView.mScrollListeners.remove(mScrollListener);
            mRecyclerView.mSnapHelper = null;
        }
        mRecyclerView = recyclerView;
        if (recyclerView != null) {
            if (recyclerView.mSnapHelper != null) {
                throw new IllegalStateException("An instance of OnFlingListener already set.");
            }
            // Attaching does not snap at once here. The library snaps to the nearest item on
            // attach, while in this stub the first snap waits until a scroll ends.
            recyclerView.addOnScrollListener(mScrollListener);
            recyclerView.mSnapHelper = this;
        }
    }

    public abstract int[] calculateDistanceToFinalSnap(RecyclerView.LayoutManager layoutManager, View targetView);

    public abstract View findSnapView(RecyclerView.LayoutManager layoutManager);

    public abstract int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY);

    void snapToTargetExistingView() {
        RecyclerView.LayoutManager lm = mRecyclerView == null ? null : mRecyclerView.getLayoutManager();
        View view = lm == null ? null : findSnapView(lm);
        if (view != null) {
            int[] d = calculateDistanceToFinalSnap(lm, view);
            // Only the scroll-axis component is used, and a zero distance still starts a scroll.
            // The library skips a zero snap and scrolls by both components.
            mRecyclerView.smoothScrollBy(mRecyclerView.isVerticalLayout() ? d[1] : d[0]);
        }
    }

    boolean snapFromFling(int velocityX, int velocityY) {
        RecyclerView.LayoutManager lm = mRecyclerView.getLayoutManager();
        int position = findTargetSnapPosition(lm, velocityX, velocityY);
        View view = position == RecyclerView.NO_POSITION ? null : lm.findViewByPosition(position);
        if (view == null) {
            return false;
        }
        int[] d = calculateDistanceToFinalSnap(lm, view);
        mRecyclerView.smoothScrollBy(mRecyclerView.isVerticalLayout() ? d[1] : d[0]);
        return true;
    }

    /** Helper along the list's scroll axis. */
    OrientationHelper helper(RecyclerView.LayoutManager lm) {
        return OrientationHelper.create(lm, lm.canScrollHorizontally());
    }

    /** Distance of the view's centre from the list's centre, as {x, y}. */
    int[] distanceToCenter(RecyclerView.LayoutManager lm, View targetView) {
        int d = helper(lm).distanceToCenter(targetView);
        return lm.canScrollHorizontally() ? new int[] {d, 0} : new int[] {0, d};
    }

    /** The item whose centre is closest to the list's centre. */
    View findCenterView(RecyclerView.LayoutManager lm) {
        OrientationHelper helper = helper(lm);
        View best = null;
        for (RecyclerView.ViewHolder h : mRecyclerView.mHolders) {
            if (h != null && h.itemView.getParent() == mRecyclerView && (best == null
                    || Math.abs(helper.distanceToCenter(h.itemView)) < Math.abs(helper.distanceToCenter(best)))) {
                best = h.itemView;
            }
        }
        return best;
    }
}
