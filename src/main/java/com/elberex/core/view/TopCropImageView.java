/*
 * Image view that scales its drawable uniformly to cover the screen's width and height, anchored
 * top-left under the MATRIX scale type, so overflow is cut from the right and bottom. The scale is
 * recomputed on each size change, from the display size rather than the view size.
 */
package com.elberex.core.view;

import android.content.Context;
import android.graphics.Matrix;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TopCropImageView extends AppCompatImageView {

    private int src;

    public TopCropImageView(Context context) {
        super(context);

        setScaleType(ImageView.ScaleType.MATRIX);
    }

    public TopCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ImageView.ScaleType.MATRIX);

        prepare(attrs);
    }

    private void prepare(AttributeSet attrs) {
        // Resource id of android:src, or -1 when the attribute is absent; setFrame reapplies it on
        // each layout.
        src = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "src", -1);
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        if (src != -1) {
            setImageResource(src);
        }
        return super.setFrame(l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recomputeImgMatrix();
    }

    private void recomputeImgMatrix() {
        final Matrix matrix = getImageMatrix();
        final int screenWidth = this.getContext().getResources().getDisplayMetrics().widthPixels;
        final int screenHeight = this.getContext().getResources().getDisplayMetrics().heightPixels;
        if (getDrawable() == null) {
            return;
        }

        // The larger ratio wins so both dimensions are covered: a 1080x1920 screen and a 540x1200
        // drawable give max(2.0, 1.6) = 2.0.
        final float scaleFactor = Math.max((float)screenWidth/getDrawable().getIntrinsicWidth(),
                (float)screenHeight/getDrawable().getIntrinsicHeight());

        matrix.setScale(scaleFactor, scaleFactor);
        setImageMatrix(matrix);
    }
}
