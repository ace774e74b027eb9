/*
 * Lays out one grid tile: an icon, a corner badge, a name, and an optional comment above the name.
 * onFinishInflate looks the children up by id, so the view must come from a layout holding those
 * ids before any setter is called. onMeasure makes the tile a fraction of the screen side, using
 * the phone count in portrait and the tablet count otherwise, and widens it if the comment needs
 * room. onLayout then places the children from those measured sizes.
 */
package com.elberex.core.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.ColorFilter;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.RequiresApi;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ElberexImageView;

public class ElberexItemHolderView extends FrameLayout {
    private final DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
    /**
     * Padding around the icon on each side, also used in the tile's width and height.
     */
    private final int itemPadding = getResources().getDimensionPixelSize(R.dimen.elberex_item_padding);

    private float phoneCount = 3.5f;
    private float tabletCount = 5.5f;

    private ElberexImageView icon;
    private BadgeView badge;
    private TextView name;
    private TextView comment;
    private boolean isDualPane = false;

    public ElberexItemHolderView(Context context) {
        super(context);
    }

    public ElberexItemHolderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ElberexItemHolderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ElberexItemHolderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Takes effect at the next measure; unlike setDualPane, no layout is requested.
     */
    public void setPhoneCount(float phoneCount) {
        this.phoneCount = phoneCount;
    }

    public void setComment(@StringRes int res) {
        comment.setVisibility(View.VISIBLE);
        comment.setText(res);
    }

    public void setTabletCount(float tabletCount) {
        this.tabletCount = tabletCount;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        icon = (ElberexImageView) findViewById(R.id.training_icon);
        badge = (BadgeView) findViewById(R.id.training_is_new);
        name = (TextView) findViewById(R.id.training_name);
        comment = (TextView) findViewById(R.id.training_comment);
    }

    private boolean isPortrait() {
        return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private int dp(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        boolean isPortrait = isPortrait();
        // Orientation alone picks the count, so a phone in landscape uses the tablet count too.
        float count = isPortrait ? phoneCount : tabletCount;

        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;

        int sreenSide;

        if (isPortrait) {
            sreenSide = Math.min(width, height);
        } else {
            sreenSide = Math.max(width, height);
            // When dual pane is set in landscape, only half of the long side is counted.
            if (isDualPane) {
                sreenSide = sreenSide / 2;
            }
        }
        // The parent must be a View. Its horizontal padding is taken off the screen side, not off
        // the parent's measured width.
        View parent = (View) getParent();
        int parentWidth = sreenSide - parent.getPaddingLeft() - parent.getPaddingRight();
        float itemWidth = parentWidth / count;
        // The comment is measured even when hidden, so its width can still widen the tile.
        comment.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        if (comment.getMeasuredWidth() > itemWidth - itemPadding * 2) {
            itemWidth = comment.getMeasuredWidth() + itemPadding * 2;
        }

        // Example: screen side 1080, no parent padding and count 3.5 give 308.57 px. With
        // itemPadding 16, the icon is round(276.57) = 277 px and the stored width is 308.
        int iconSize = Math.round(itemWidth - itemPadding * 2);
        int measureSpec = MeasureSpec.makeMeasureSpec(iconSize, MeasureSpec.EXACTLY);

        icon.measure(measureSpec, measureSpec);
        // BadgeView's onMeasure ignores the spec, so the badge keeps its own text-based size.
        badge.measure(measureSpec, measureSpec);
        name.measure(measureSpec, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Height is the padding above and below the icon, plus the icon, a 16 dp gap and the name.
        setMeasuredDimension((int) itemWidth, itemPadding * 2 + iconSize + dp(16) + name.getMeasuredHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int iconTop = itemPadding;
        int iconBottom = iconTop + icon.getMeasuredHeight();

        icon.layout(itemPadding, itemPadding, itemPadding + icon.getMeasuredWidth(), iconBottom);

        int width = getMeasuredWidth();

        // The badge sits flush in the tile's top-right corner, ignoring itemPadding.
        badge.layout(width - badge.getMeasuredWidth(), 0, width, badge.getMeasuredHeight());

        int nameL = (width / 2) - name.getMeasuredWidth() / 2;
        int nameT = iconBottom + dp(16);
        int nameR = (width / 2) + name.getMeasuredWidth() / 2;
        int nameB = nameT + name.getMeasuredHeight();

        name.layout(nameL, nameT, nameR, nameB);

        if (comment.getVisibility() != View.GONE) {
            int commentL = (width / 2) - this.name.getMeasuredWidth() / 2;
            // The top works out to nameT minus the comment height, so the comment ends right where
            // the name begins.
            int commentT = iconBottom - comment.getMeasuredHeight() + dp(16);
            int commentR = (width / 2) + this.name.getMeasuredWidth() / 2;
            int commentB = nameT;

            comment.layout(commentL, commentT, commentR, commentB);
        }
    }

    public void setName(String text) {
        name.setText(text);
    }

    public void setIcon(Image image) {
        icon.setImage(image);
    }

    public void setIsNew(boolean isNew) {
        badge.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    public void setIconColorFilter(@ColorRes int color) {
        icon.setColorFilter(ContextCompat.getColor(getContext(), color));
    }

    public void setIconColorFilter(ColorFilter colorFilter) {
        icon.setColorFilter(colorFilter);
    }

    public void setDualPane(boolean dualPane) {
        this.isDualPane = dualPane;
        requestLayout();
    }

    /**
     * GONE makes onLayout skip the comment, though onMeasure still measures it.
     */
    public void hideComment() {
        comment.setVisibility(View.GONE);
    }
}
