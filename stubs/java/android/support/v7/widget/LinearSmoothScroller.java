// Stand-in for the Android support library's LinearSmoothScroller, written for this project.
package android.support.v7.widget;

import android.content.Context;

/**
 * Smoothly scrolls a list to its target position. In a vertical list the target ends up where
 * getVerticalSnapPreference says: at the top (SNAP_TO_START) or, by default, wherever the least
 * scrolling makes it fully visible.
 */
public class LinearSmoothScroller extends RecyclerView.SmoothScroller {
    public static final int SNAP_TO_START = RecyclerView.SNAP_START;

    public LinearSmoothScroller(Context context) {
    }

    /** Default: no preferred edge, i.e. the least scrolling that shows the whole item. */
    protected int getVerticalSnapPreference() {
        // Always SNAP_ANY here; the library snaps to start or end by scroll direction.
        return RecyclerView.SNAP_ANY;
    }
}
