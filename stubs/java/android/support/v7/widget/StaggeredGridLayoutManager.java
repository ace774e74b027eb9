// Stand-in for the Android support library's StaggeredGridLayoutManager, written for this project.
package android.support.v7.widget;

import android.graphics.Point;
import android.graphics.Rect;

/** Lays items out in spanCount columns (or rows), each item going to the shortest one. */
public class StaggeredGridLayoutManager extends RecyclerView.LayoutManager {
    private final int mSpanCount;
    private final int mOrientation;
    private int[] mSpanOf = new int[0];

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        mSpanCount = spanCount;
        // Any value is kept here. The library rejects orientations other than HORIZONTAL and
        // VERTICAL, whereas such a value makes this stub scroll neither way and lay out as
        // horizontal.
        mOrientation = orientation;
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollHorizontally() {
        return mOrientation == RecyclerView.HORIZONTAL;
    }

    @Override
    public boolean canScrollVertically() {
        return mOrientation == RecyclerView.VERTICAL;
    }

    /** For each span, the adapter position of its first visible item (or NO_POSITION). */
    public int[] findFirstVisibleItemPositions(int[] into) {
        if (into == null) {
            into = new int[mSpanCount];
        } else if (into.length < mSpanCount) {
            throw new IllegalArgumentException("Provided int[]'s size must be more than or equal"
                    + " to span count. Expected:" + mSpanCount + ", array size:" + into.length);
        }
        java.util.Arrays.fill(into, RecyclerView.NO_POSITION);
        for (RecyclerView.ViewHolder h : mRecyclerView.mHolders) {
            int p = h == null ? -1 : h.getAdapterPosition();
            if (p >= 0 && p < mSpanOf.length && isVisible(h.itemView, false)) {
                int s = mSpanOf[p];
                into[s] = into[s] == RecyclerView.NO_POSITION ? p : Math.min(into[s], p);
            }
        }
        return into;
    }

    @Override
    protected void layoutItems(int width, int height, Rect[] frames) {
        boolean vertical = mOrientation == RecyclerView.VERTICAL;
        int cross = vertical ? width : height;
        int[] ends = new int[mSpanCount];
        int[] crossEnds = new int[mSpanCount];
        // Spans are chosen afresh on every layout, whereas the library remembers each position's
        // span across layouts.
        mSpanOf = new int[frames.length];
        for (int i = 0; i < frames.length; i++) {
            int s = 0;
            for (int k = 1; k < mSpanCount; k++) {
                s = ends[k] < ends[s] ? k : s;
            }
            int from = cross < 0 ? (s == 0 ? 0 : crossEnds[s - 1]) : cross * s / mSpanCount;
            int space = cross < 0 ? -1 : cross * (s + 1) / mSpanCount - from;
            Point p = vertical ? measureItem(i, space, height) : measureItem(i, width, space);
            if (vertical) {
                frames[i].set(from, ends[s], from + p.x, ends[s] + p.y);
            } else {
                frames[i].set(ends[s], from, ends[s] + p.x, from + p.y);
            }
            ends[s] += vertical ? p.y : p.x;
            crossEnds[s] = Math.max(crossEnds[s], from + (vertical ? p.x : p.y));
            mSpanOf[i] = s;
        }
    }
}
