/*
 * Image view that draws a circular progress pie on top of its image: a filled circle, a colored
 * outline and a filled wedge growing clockwise from the top. setProgress clamps and stores the
 * value, then invalidates, and onDraw turns the stored value into the wedge angle.
 */
package com.elberex.core.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.elberex.core.R;

public class PieProgressWidget extends AppCompatImageView {

    private float mProgress = 0.0f;
    private Paint mPaint;
    private int mColor;

    public PieProgressWidget(Context context) {
        super(context);
    }

    public PieProgressWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PieProgressWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Skipped in the layout editor, so the preview shows only the image.
        if (isInEditMode()) return;

        // Paint and color are created on the first draw and reused on later draws.
        if (mPaint == null) {

            mPaint = new Paint();
            mColor = getContext().getResources().getColor(R.color.secondary);
        }

        mPaint.setAntiAlias(true);
        mPaint.setColor(0x000000);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1.2f);

        RectF rect = new RectF();
        rect.left = getPaddingLeft() + 1;
        rect.top = getPaddingTop() + 1;
        rect.right = getWidth() - getPaddingRight() - 1;
        rect.bottom = getHeight() - getPaddingBottom() - 1;

        canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.right / 2.1f), mPaint);

        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawCircle(rect.centerX(), rect.centerY(), (rect.right / 2), mPaint);

        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.FILL);
        // The wedge starts at -90 degrees, the top, and sweeps progress times 3.6 degrees, so 25
        // gives a 90-degree quarter and 100 a full disc.
        canvas.drawArc(rect, -90, (mProgress * 3.6f), true, mPaint);
    }

    public void setProgress(final int progress) {
        mProgress = progress;
        if (mProgress > 100) {
            mProgress = 100;
        }
        if (mProgress < 0) {
            mProgress = 0;
        }
        // After clamping to 0..100, values 98 and 99 are raised to 100, so nearly complete
        // progress draws as a full circle.
        if (mProgress > 97) {
            mProgress = 100;
        }
        invalidate();
    }

    public float getProgress() {
        return mProgress;
    }


}
