// Stand-in for the Android support library's DividerItemDecoration, written for this project.
package android.support.v7.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Draws a divider after every item: below it in a VERTICAL list, to its right otherwise. The
 * divider starts as the theme's android:listDivider and reserves its own size as item offset.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int mOrientation;
    private final Rect mBounds = new Rect();
    private Drawable mDivider;

    public DividerItemDecoration(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[] {android.R.attr.listDivider});
        mDivider = a.getDrawable(0);
        a.recycle();
        // Any value other than VERTICAL is treated as horizontal here, while the library's
        // constructor rejects values other than HORIZONTAL and VERTICAL with
        // IllegalArgumentException.
        mOrientation = orientation;
    }

    public void setDrawable(Drawable drawable) {
        if (drawable == null) {
            throw new IllegalArgumentException("Drawable cannot be null.");
        }
        mDivider = drawable;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (parent.getLayoutManager() == null || mDivider == null) {
            return;
        }
        boolean vertical = mOrientation == VERTICAL;
        c.save();
        // The divider is always clipped to the list's padding here, while the library clips only
        // when getClipToPadding() is true and otherwise spans the full width or height.
        int from = vertical ? parent.getPaddingLeft() : parent.getPaddingTop();
        int to = vertical ? parent.getWidth() - parent.getPaddingRight() : parent.getHeight() - parent.getPaddingBottom();
        if (vertical) {
            c.clipRect(from, parent.getPaddingTop(), to, parent.getHeight() - parent.getPaddingBottom());
        } else {
            c.clipRect(parent.getPaddingLeft(), from, parent.getWidth() - parent.getPaddingRight(), to);
        }
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            parent.getLayoutManager().getDecoratedBoundsWithMargins(child, mBounds);
            if (vertical) {
                int bottom = mBounds.bottom + Math.round(child.getTranslationY());
                mDivider.setBounds(from, bottom - mDivider.getIntrinsicHeight(), to, bottom);
            } else {
                int right = mBounds.right + Math.round(child.getTranslationX());
                mDivider.setBounds(right - mDivider.getIntrinsicWidth(), from, right, to);
            }
            mDivider.draw(c);
        }
        c.restore();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (mDivider == null) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }
    }
}
