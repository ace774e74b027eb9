/*
 * Shows an image scaled so its width equals the display width, cropped by the view. onSizeChanged
 * sets a scale-only image matrix. When the center attribute is on, setFrame moves the top edge up
 * so the scaled image is centred vertically against the window height. A drawable must be set
 * before layout, since both steps read its intrinsic size.
 */
package com.elberex.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.graphics.Point;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.Display;
import android.view.WindowManager;

import com.elberex.core.R;

public class ElberexAuthorizationCropImageView extends AppCompatImageView {

    private boolean isCenterAlign = false;

    public ElberexAuthorizationCropImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Only this constructor reads attributes, so a view built in code keeps center alignment off.
     */
    public ElberexAuthorizationCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        init(attrs);
    }

    public void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.ElberexAuthorizationCropImageView, 0, 0);
            try {
                isCenterAlign = a.getBoolean(R.styleable.ElberexAuthorizationCropImageView_center, false);
            } finally {
                a.recycle();
            }
        }
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {

        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        final Point size = new Point();
        display.getSize(size);
        int widthWindow = size.x;
        int heightWindow = size.y;

        int widthImage = getDrawable().getIntrinsicWidth();
        int heightImage = getDrawable().getIntrinsicHeight();
        float faktor = (float) widthWindow / widthImage;
        float heightImageScale = heightImage * faktor;

        int offset = 0;

        if (isCenterAlign){
            // делаем центрирование по высоте
            int heightDifference = (int) ((heightImageScale - heightWindow) / 2);
            // Example: window 1080x1920 and image 540x1200 give factor 2, scaled height 2400 and
            // difference 240. The top then moves from t to t - 240 while the bottom stays at b.
            offset = t - heightDifference;
        }

        return super.setFrame(l, offset, r, b);

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        recomputeImgMatrix();
    }

    private void recomputeImgMatrix() {
        final Matrix matrix = getImageMatrix();

        // Scales against the display width, not the view's own width.
        Integer widthDisplay = getContext().getResources().getDisplayMetrics().widthPixels;
        Integer heightDisplay = getContext().getResources().getDisplayMetrics().heightPixels;

        int imgWidth = getDrawable().getIntrinsicWidth();
        int imgHeight = getDrawable().getIntrinsicHeight();

        final float scale = (float) widthDisplay / (float) imgWidth;

        // Scale only, with no translation, so the image is anchored at the top-left.
        matrix.setScale(scale, scale);

        setImageMatrix(matrix);
    }
}
