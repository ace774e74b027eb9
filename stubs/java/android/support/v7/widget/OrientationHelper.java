// Stand-in for the Android support library's OrientationHelper, written for this project.
package android.support.v7.widget;

import android.graphics.Rect;
import android.view.View;

/** Reads item bounds along one axis of a layout manager's list (decorations and margins included). */
public class OrientationHelper {
    private final RecyclerView.LayoutManager mLayoutManager;
    private final boolean mHorizontal;
    private final Rect mTmp = new Rect();

    private OrientationHelper(RecyclerView.LayoutManager layoutManager, boolean horizontal) {
        mLayoutManager = layoutManager;
        mHorizontal = horizontal;
    }

    public static OrientationHelper createHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        return new OrientationHelper(layoutManager, true);
    }

    static OrientationHelper create(RecyclerView.LayoutManager layoutManager, boolean horizontal) {
        return new OrientationHelper(layoutManager, horizontal);
    }

    public int getDecoratedStart(View view) {
        mLayoutManager.getDecoratedBoundsWithMargins(view, mTmp);
        return mHorizontal ? mTmp.left : mTmp.top;
    }

    public int getDecoratedEnd(View view) {
        mLayoutManager.getDecoratedBoundsWithMargins(view, mTmp);
        return mHorizontal ? mTmp.right : mTmp.bottom;
    }

    public int getDecoratedMeasurement(View view) {
        mLayoutManager.getDecoratedBoundsWithMargins(view, mTmp);
        return mHorizontal ? mTmp.width() : mTmp.height();
    }

    public int getStartAfterPadding() {
        RecyclerView rv = mLayoutManager.mRecyclerView;
        return rv == null ? 0 : mHorizontal ? rv.getPaddingLeft() : rv.getPaddingTop();
    }

    /** Centre of the list's padded area along this axis. */
    int getCenter() {
        RecyclerView rv = mLayoutManager.mRecyclerView;
        // Always the padded centre; without clipToPadding the library centres on half the full
        // size.
        int size = rv == null ? 0 : mHorizontal ? rv.getWidth() - rv.getPaddingLeft() - rv.getPaddingRight()
                : rv.getHeight() - rv.getPaddingTop() - rv.getPaddingBottom();
        return getStartAfterPadding() + size / 2;
    }

    /** Distance from the list centre to the view's centre. */
    int distanceToCenter(View view) {
        return getDecoratedStart(view) + getDecoratedMeasurement(view) / 2 - getCenter();
    }
}
