/*
 * Draws a ring-shaped gauge: a thin full circle in the inactive color with a thicker arc in the
 * correct color over it, sweeping clockwise from twelve o'clock by the share currentValue over
 * maxValue, plus two counting text views for the numbers. Callers set both values and then call
 * build to animate the arc over 1.5 seconds, or buildNotAnimated to jump to the final angle.
 * Stroke widths and text layout depend on the view's width and height, so they are computed once
 * on the first dispatchDraw. Every draw repaints both arcs from the two angle fields.
 */
package com.elberex.results.view.widgets.diagrams;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.elberex.results.R;
import com.elberex.results.view.CountingTextView;

public class ArcDiagram extends RelativeLayout {

    /**
     * drawArc measures angles clockwise from three o'clock, so -90 starts both arcs at twelve
     * o'clock.
     */
    private static final int ANGLE_DISPLACEMENT = -90;
    /**
     * Static and overwritten in init with 20dp in pixels, so all instances share the last computed
     * value.
     */
    private static int PADDING = 40;

    private ValueAnimator animation;
    private Paint circlePaint;
    private Paint circleActivePaint;

    private RectF circleRect;

    private CountingTextView maximumValueText;
    private CountingTextView currentValueText;

    private float maxValue;
    private float currentValue;

    /**
     * Sweep of the background ring in degrees; 0 until build or buildNotAnimated sets it to 360.
     */
    private float animCurrentAngle;
    /**
     * Sweep of the colored value arc in degrees, driven by the animator in build.
     */
    private float animCurrentValueAngle;

    /**
     * Set on the first dispatchDraw so initElements runs once, when the view's size is known.
     */
    private boolean isInited;

    public ArcDiagram(Context context) {
        super(context);
        init();
    }

    public ArcDiagram(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ArcDiagram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public ArcDiagram(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {

        // At density 2.0 this is 40 pixels.
        PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                getResources().getDisplayMetrics());

        setLayerType(View.LAYER_TYPE_HARDWARE, circleActivePaint);
        setLayerType(View.LAYER_TYPE_HARDWARE, circlePaint);

        circlePaint = new Paint();
        circlePaint.setColor(getResources().getColor(R.color.inactive));
        circlePaint.setStrokeCap(Paint.Cap.ROUND);
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setAntiAlias(true);

        circleActivePaint = new Paint();
        circleActivePaint.setColor(getResources().getColor(R.color.correct));
        circleActivePaint.setStrokeCap(Paint.Cap.ROUND);
        circleActivePaint.setStyle(Paint.Style.STROKE);

        circleRect = new RectF();

        animCurrentAngle = 0;
        animCurrentValueAngle = 0;

        // Both texts are added here without layout rules; their positions are set in initElements
        // once the height is known.
        maximumValueText = new CountingTextView(getContext());
        maximumValueText.setDrawingCacheEnabled(false);
        maximumValueText.setTextColor(getResources().getColor(R.color.disabled));

        currentValueText = new CountingTextView(getContext());
        currentValueText.setDrawingCacheEnabled(false);
        currentValueText.setTextColor(getResources().getColor(R.color.highEmphasis));
        currentValueText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        this.setDrawingCacheEnabled(false);

        addView(maximumValueText);
        addView(currentValueText);
    }

    private void initElements() {
        // Stroke widths scale with the view width: 600 px wide gives a 50 px value arc and a 25 px
        // background ring (integer division).
        int strokeWidth = getWidth() / 12;
        circlePaint.setStrokeWidth(strokeWidth / 2);
        circleActivePaint.setStrokeWidth(strokeWidth);
        circleActivePaint.setAntiAlias(true);

        addMaximumValueText();
        addCurrentValueText();
    }

    private void addMaximumValueText() {
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        maximumValueText.setLayoutParams(lp);
        maximumValueText.setTextColor(getContext().getResources().getColor(R.color.disabled));
    }

    private void addCurrentValueText() {
        currentValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_HORIZONTAL);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        // Bottom margin that puts the large number near the vertical middle: half the height,
        // minus 14sp, minus half the 40sp text size. At height 400 and scaled density 2 this is
        // 200 - 28 - 40 = 132 px.
        float h = getHeight() / 2 -
                TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                14,
                                getContext().getResources().getDisplayMetrics()) -
                TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_SP,
                                40,
                                getContext().getResources().getDisplayMetrics()) / 2f;
        lp.bottomMargin = (int) h;
        currentValueText.setLayoutParams(lp);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The arc bounds are inset by PADDING at the sides, 1.5 PADDING at the top and half a
        // PADDING at the bottom, and are recomputed from the canvas size on each draw.
        circleRect.set(PADDING * 1f, PADDING * 1.5f, canvas.getWidth() - PADDING * 1f, canvas.getHeight() - PADDING / 2f);

        if (!isInited) {
            isInited = true;
            initElements();
        }

        // The arcs are drawn after super.dispatchDraw, so they paint over the child text views;
        // the value arc goes last so it lies on top of the ring.
        canvas.drawArc(circleRect, ANGLE_DISPLACEMENT, animCurrentAngle, false, circlePaint);
        canvas.drawArc(circleRect, ANGLE_DISPLACEMENT, animCurrentValueAngle, false, circleActivePaint);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setCurrentValue(float currentValue) {
        this.currentValue = currentValue;
    }

    public void build() {

        maximumValueText.setText(String.valueOf((int) maxValue));

        // A running animation is cancelled first so that two animators never write
        // animCurrentValueAngle at once.
        if (animation != null) {
            animation.cancel();
            animation = null;
        }

        // The background ring shows as a full circle at once; only the value arc animates.
        animCurrentAngle = 360;
        // The number is set directly, not through CountingTextView.setValue, so it does not count
        // up.
        currentValueText.setText(String.valueOf((int) currentValue));

        animation = new ValueAnimator();
        animation.setInterpolator(new FastOutSlowInInterpolator());
        animation.setDuration(1500);
        // The final sweep is the value's share of 360 degrees: currentValue 30 with maxValue 120
        // gives 90 degrees, a quarter turn.
        animation.setFloatValues(0f, 360f * (currentValue / maxValue));
        animation.addUpdateListener(animator -> {
            animCurrentValueAngle = (float) animator.getAnimatedValue();
            // Each frame invalidates so that dispatchDraw repaints with the new angle.
            invalidate();
        });
        animation.start();
    }

    public void buildNotAnimated() {
        if (maximumValueText == null) {
            initElements();
        }
        maximumValueText.setText((int) maxValue + "");
        currentValueText.setText((int) currentValue + "");
        animCurrentAngle = 360;
        // The same final angle as build, set at once without an animator.
        animCurrentValueAngle = 360f * (currentValue / maxValue);
        invalidate();
    }

}
