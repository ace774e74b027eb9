/*
 * Draws a row or column of small dot views, one per item, and marks the dot for the current
 * position as selected. Dot drawable, size and margin come from XML attributes, falling back to
 * the drawable's intrinsic size and to half its width as margin. setItemCount rebuilds the dots
 * only when the count differs from the current child count. setCurrentPosition moves the selection
 * by deselecting the dot at lastPosition and selecting the new one, so lastPosition must name the
 * previously selected dot. Subclasses can replace getItemCount to take the count from elsewhere.
 */
package com.elberex.core.view.page_indicator;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.elberex.core.R;

public class PageIndicator extends LinearLayout {

    /**
     * -1 marks a size not set in XML; checkIndicatorConfig replaces it with a value derived from
     * the drawable.
     */
    private int indicatorMargin = -1;
    private int indicatorWidth = -1;
    private int indicatorHeight = -1;

    private int indicatorBackgroundResId = R.drawable.page_indicator_dot;
    /**
     * Index of the dot shown as selected, or -1 before any selection; onCurrentLocationChange
     * reads it to clear the old dot.
     */
    protected int lastPosition = -1;
    private int itemCount;
    private int currentPosition;

    public PageIndicator(Context context) {
        super(context);
        prepare(context, null);
    }

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare(context, attrs);
    }

    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public PageIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare(context, attrs);
    }

    private void prepare(Context context, @Nullable AttributeSet attrs) {
        handleTypedArray(context, attrs);
        checkIndicatorConfig(context);
        // The layout editor has no data source, so four sample dots are drawn for the preview.
        if (isInEditMode()) {
            setItemCount(4);
            createIndicators();
        }
    }

    private void handleTypedArray(Context context, @Nullable AttributeSet attrs) {
        if(attrs == null){
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageIndicator);
        indicatorWidth = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_item_width, -1);
        indicatorHeight = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_item_height, -1);
        indicatorMargin = typedArray.getDimensionPixelSize(R.styleable.PageIndicator_item_margin, -1);
        indicatorBackgroundResId = typedArray.getResourceId(R.styleable.PageIndicator_item_drawable, indicatorBackgroundResId);

        typedArray.recycle();
    }

    private void checkIndicatorConfig(Context context) {
        // A resource id of 0 from the attributes gives no drawable, so the default dot is used
        // instead.
        indicatorBackgroundResId = indicatorBackgroundResId == 0 ? R.drawable.page_indicator_dot : indicatorBackgroundResId;

        Drawable drawable = ContextCompat.getDrawable(context, indicatorBackgroundResId);

        if (drawable != null) {
            indicatorWidth = indicatorWidth < 0 ? drawable.getIntrinsicWidth() : indicatorWidth;
            indicatorHeight = indicatorHeight < 0 ? drawable.getIntrinsicHeight() : indicatorHeight;
            // An unset margin defaults to half the dot width on each side: a 10 px dot gets 5 px
            // left and right, leaving 10 px between neighbours.
            indicatorMargin = indicatorMargin < 0 ? indicatorWidth / 2 : indicatorMargin;
        }
    }

    protected void updateCircleIndicator() {
        final int newItemCount = getItemCount();
        // If the count matches the dots already shown there is nothing to rebuild, and the
        // selection is left alone.
        if (newItemCount == getChildCount())
            return;

        // The selection is kept only if the old index still fits the new count: lastPosition 4
        // with a new count of 3 resets to -1, and then to 0 below.
        if (lastPosition < newItemCount) {
            lastPosition = getCurrentPosition();
        } else {
            lastPosition = -1;
        }

        if (lastPosition == -1 && newItemCount > 0) {
            lastPosition = 0;
        }

        createIndicators();
    }

    protected void onCurrentLocationChange() {
        // getChildAt returns null for an index outside the children, so a stale index after a
        // rebuild is skipped.
        if (lastPosition >= 0) {
            View currentIndicatorView = getChildAt(lastPosition);
            if (currentIndicatorView != null) {
                currentIndicatorView.setSelected(false);
            }
        }

        int currentPos = getCurrentPosition();
        View newIndicatorView = getChildAt(currentPos);
        if (newIndicatorView != null) {
            newIndicatorView.setSelected(true);
        }

        lastPosition = currentPos;
    }

    public void setCurrentPosition(int currentPosition) {
        // A position past the last item falls back to the previous selection. With 3 items, a
        // request for 7 while lastPosition is 1 keeps 1. A negative result, including lastPosition
        // -1, becomes 0.
        if (currentPosition > getItemCount() - 1) {
            currentPosition = lastPosition;
        }
        this.currentPosition = currentPosition < 0 ? 0 : currentPosition;
        onCurrentLocationChange();
    }

    public void setItemCount(int itemCount) {
        this.itemCount = itemCount;
        updateCircleIndicator();
    }

    protected int getItemCount() {
        return itemCount;
    }

    protected int getCurrentPosition() {
        return currentPosition;
    }

    private void createIndicators() {
        // Each rebuild discards the old dots and creates all of them again, with the current
        // position selected.
        removeAllViews();
        int count = getItemCount();
        if (count <= 0) {
            return;
        }
        int currentPosition = getCurrentPosition();
        int orientation = getOrientation();

        currentPosition = currentPosition < 0 ? 0 : currentPosition;

        for (int i = 0; i < count; i++) {
            addIndicator(orientation, indicatorBackgroundResId).setSelected(currentPosition == i);
        }
    }

    private View addIndicator(int orientation, int drawableResId) {
        View imageView = new View(getContext());
        imageView.setBackgroundResource(drawableResId);
        // addView with a width and height wraps them in LinearLayout layout params, which is why
        // the cast below holds.
        addView(imageView, indicatorWidth, indicatorHeight);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) imageView.getLayoutParams();
        // Margins go only along the layout axis, spacing dots apart without padding the cross
        // axis.
        if (orientation == HORIZONTAL) {
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
        } else {
            params.topMargin = indicatorMargin;
            params.bottomMargin = indicatorMargin;
        }

        imageView.setLayoutParams(params);

        return imageView;
    }
}
