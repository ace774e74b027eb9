// Stand-in for the Android support library's LinearLayoutManager, written for this project.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * Lays items out one after another in a vertical or horizontal line. The line logic is written
 * for spans so GridLayoutManager can reuse it (a linear list is a grid of one span).
 */
public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = RecyclerView.HORIZONTAL;
    public static final int VERTICAL = RecyclerView.VERTICAL;

    final int mOrientation;
    private boolean mReverseLayout;
    private boolean mStackFromEnd;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** As named in a layout: its android:orientation, vertical by default. */
    public LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // Reads only orientation; the library also takes reverseLayout and stackFromEnd from the
        // layout's attributes.
        this(context, attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "orientation", VERTICAL), false);
    }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation:" + orientation);
        }
        mOrientation = orientation;
        mReverseLayout = reverseLayout;
    }

    /** Always true, as in the library: the list sizes itself to its content when wrapping. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == VERTICAL;
    }

    public void setReverseLayout(boolean reverseLayout) {
        if (reverseLayout != mReverseLayout) {
            mReverseLayout = reverseLayout;
            relayout();
        }
    }

    public boolean getReverseLayout() {
        return mReverseLayout;
    }

    public void setStackFromEnd(boolean stackFromEnd) {
        if (stackFromEnd != mStackFromEnd) {
            mStackFromEnd = stackFromEnd;
            relayout();
        }
    }

    public boolean getStackFromEnd() {
        return mStackFromEnd;
    }

    /** As in the library, reversing and stacking from the end cancel each other out. */
    @Override
    boolean alignToEnd() {
        return mReverseLayout ^ mStackFromEnd;
    }

    public int findFirstVisibleItemPosition() {
        return findVisible(true, false);
    }

    public int findLastVisibleItemPosition() {
        return findVisible(false, false);
    }

    public int findFirstCompletelyVisibleItemPosition() {
        return findVisible(true, true);
    }

    public int findLastCompletelyVisibleItemPosition() {
        return findVisible(false, true);
    }

    /** Puts the item's start offset pixels from the start edge (from the end when reversed). */
    public void scrollToPositionWithOffset(int position, int offset) {
        if (mRecyclerView != null) {
            mRecyclerView.setPendingScroll(position, offset,
                    mReverseLayout ? RecyclerView.SNAP_END : RecyclerView.SNAP_START);
        }
    }

    int spanCount() {
        return 1;
    }

    int spanSize(int position) {
        return 1;
    }

    @Override
    protected void layoutItems(int width, int height, Rect[] frames) {
        boolean vertical = mOrientation == VERTICAL;
        int cross = vertical ? width : height;
        int spans = spanCount();
        int lineStart = 0;
        int lineSize = 0;
        int lineCross = 0;
        int span = 0;
        for (int i = 0; i < frames.length; i++) {
            // Span sizes are clamped to 1..spans; the library throws when an item needs more spans
            // than the grid has.
            int size = Math.max(1, Math.min(spans, spanSize(i)));
            if (span + size > spans) {
                lineStart += lineSize;
                lineSize = 0;
                lineCross = 0;
                span = 0;
            }
            int from = cross < 0 ? lineCross : cross * span / spans;
            int space = cross < 0 ? -1 : cross * (span + size) / spans - from;
            Point p = vertical ? measureItem(i, space, height) : measureItem(i, width, space);
            if (vertical) {
                frames[i].set(from, lineStart, from + p.x, lineStart + p.y);
            } else {
                frames[i].set(lineStart, from, lineStart + p.x, from + p.y);
            }
            lineSize = Math.max(lineSize, vertical ? p.y : p.x);
            lineCross = from + (vertical ? p.x : p.y);
            span += size;
        }
        int total = lineStart + lineSize;
        if (mReverseLayout) {
            for (Rect f : frames) {
                if (vertical) {
                    f.set(f.left, total - f.bottom, f.right, total - f.top);
                } else {
                    f.set(total - f.right, f.top, total - f.left, f.bottom);
                }
            }
        }
    }
}
