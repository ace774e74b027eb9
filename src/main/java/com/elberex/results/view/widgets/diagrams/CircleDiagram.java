/*
 * Compares two values as two overlapping filled circles, each labelled with its number. build
 * orders the values so that the larger one always forms the bottom circle at full size. After a
 * one-second delay it adds the smaller one as a top circle whose radius is its percentage of the
 * larger, never below 40 percent. The colors swap when the second value is the larger, so the
 * second value keeps the correct color wherever it lands. Each inner Circle records its width on
 * its first draw and, once built, grows its radius from zero over 1.5 seconds.
 */
package com.elberex.results.view.widgets.diagrams;

import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;

import com.elberex.results.R;
import com.elberex.results.view.CountingTextView;

public class CircleDiagram extends RelativeLayout {

    /**
     * Static and set to 16dp in pixels on each init; the nested Circle reads it for its radius and
     * margins.
     */
    private static int PADDING;

    /**
     * The smallest size the top circle can take, as a percentage of the bottom circle's radius.
     */
    private static final float MIN_PERCENT = 40f;

    /**
     * Set when build swaps the values because value2 was the larger; it picks which circle gets
     * the correct color.
     */
    private boolean isInverted;

    private int colorInactive;
    private int colorCorrect;

    private float value1;
    private float value2;

    private int width;

    private Circle circle1;
    private Circle circle2;

    public CircleDiagram(Context context) {
        super(context);
        init();
    }

    public CircleDiagram(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleDiagram(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleDiagram(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        PADDING = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        circle1 = new Circle(getContext(), false);
        circle2 = new Circle(getContext(), true);

        LayoutParams layoutParamsBottom = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);

        addView(circle1, layoutParamsBottom);
        addView(circle2, layoutParamsBottom);

        // Alpha 144 of 255 for the inactive color and 204 (80 percent) for the correct color, so
        // the overlap of the two circles shows through.
        colorInactive = ColorUtils.setAlphaComponent(getResources().getColor(R.color.inactive), 144);
        colorCorrect = ColorUtils.setAlphaComponent(getResources().getColor(R.color.correct), (int) (255 * .8f));
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (width <= 0) {
            width = canvas.getWidth();
        }
    }

    public void setValues(float value1, float value2) {
        this.value1 = value1;
        this.value2 = value2;
    }

    public void build() {
        // Swaps so that value1 is always the larger: setValues(3, 8) becomes value1 8, value2 3,
        // with isInverted true.
        if (value2 > value1) {
            isInverted = true;
            float buff = value1;
            value1 = value2;
            value2 = buff;
        }

        // The top circle is taken out while the bottom one animates, and comes back only when the
        // delayed runnable fires.
        removeView(circle2);

        circle1.setValue(value1);
        circle1.setColor(isInverted ? colorCorrect : colorInactive);
        circle1.build();

        postDelayed(new Runnable() {
            @Override
            public void run() {
                // Removed again before addView, because adding a view that already has a parent
                // throws IllegalStateException; this keeps repeated build calls from failing.
                removeView(circle2);

                LayoutParams layoutParamsInner = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                // Negative left and top margins with positive right and bottom ones shift the top
                // circle up and left by PADDING against the bottom one.
                layoutParamsInner.setMargins(-PADDING, -PADDING, PADDING, PADDING);
                addView(circle2, layoutParamsInner);

                // The bottom value is the 100 percent reference for the top circle.
                circle2.setFullValue(value1);
                circle2.setValue(value2);
                circle2.setColor(isInverted ? colorInactive : colorCorrect);
                circle2.build();
            }
        }, 1000);
    }

    private static class Circle extends RelativeLayout {

        private float value;
        private float fullValue;

        /**
         * Taken from the canvas on the first draw; build reads it, and it stays 0 until the view
         * has been drawn.
         */
        private int width;

        private CountingTextView circleValueText;

        private Paint circlePaint;

        /**
         * The current radius in pixels, moved by the animator in build.
         */
        private float animatedValue;

        /**
         * The centre of the filled circle; null until build, so nothing is drawn before then.
         */
        private PointF innerCoord;

        private boolean isTop;

        private int animationLength = 0;

        private int color;

        public Circle(Context context, boolean isTop) {
            super(context);
            this.isTop = isTop;
            init();
        }

        public Circle(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public Circle(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public Circle(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
            init();
        }

        private void init() {
            animationLength = getContext().getResources().getInteger(
                    android.R.integer.config_mediumAnimTime);

            setLayerType(View.LAYER_TYPE_HARDWARE, null);

            circlePaint = new Paint();
            circlePaint.setColor(getResources().getColor(R.color.highEmphasisLight));
            circlePaint.setStrokeWidth(90);
            circlePaint.setStrokeCap(Paint.Cap.BUTT);
            circlePaint.setStyle(Paint.Style.FILL);
            circlePaint.setAntiAlias(true);

            addCircleValueText();
        }

        public void setValue(float value) {
            this.value = value;
        }

        private void addCircleValueText() {
            circleValueText = new CountingTextView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            circleValueText.setLayoutParams(lp);
            circleValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
            circleValueText.setTextColor(getContext().getResources().getColor(R.color.highEmphasisLight));
            circleValueText.setGravity(Gravity.CENTER);
            addView(circleValueText);
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            if (width <= 0) {
                width = canvas.getWidth();
            }

            if (innerCoord != null) {
                // Drawn before super.dispatchDraw so the number text sits on top of the filled
                // circle.
                canvas.drawCircle(innerCoord.x, innerCoord.y, animatedValue, circlePaint);
            }

            super.dispatchDraw(canvas);
        }

        public void build() {

            innerCoord = new PointF();
            // Both coordinates come from the width, centring the circle as if the view were
            // square.
            innerCoord.x = width / 2;
            innerCoord.y = width / 2;

            if (isTop) {
                circleValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 34);
            } else {
                circleValueText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 48);
            }

            circleValueText.setText(String.valueOf((int) value));
            fadeIn(circleValueText);

            circlePaint.setColor(color);

            ValueAnimator animation = new ValueAnimator();
            animation.setInterpolator(new AccelerateDecelerateInterpolator());
            animation.setDuration(1500);

            if (!isTop) {
                // Bottom circle radius is half the width less PADDING on each side: width 400 with
                // PADDING 32 gives 168 px.
                animation.setFloatValues(0, (width - PADDING * 2f) / 2f);
            } else {
                // Top radius is the value's share of fullValue, clamped to at least 40 percent.
                // With the numbers above, 90 of 120 gives 75 percent, 126 px; 30 of 120 gives 25,
                // raised to 40, 67.2 px; a fullValue of 0 gives 0, also raised to 40.
                float percent = fullValue == 0 ? 0 : value / fullValue * 100f;
                percent = percent < MIN_PERCENT ? MIN_PERCENT : percent;
                animation.setFloatValues(0, ((width - PADDING * 2f) / 2f) * (percent / 100f));
            }

            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    animatedValue = (float) animation.getAnimatedValue();
                    // postInvalidate queues a redraw, so dispatchDraw picks up the new radius.
                    Circle.this.postInvalidate();
                }
            });
            animation.start();
        }

        private Rect getTextBounds(String str) {
            Rect rect = new Rect();
            circleValueText.getPaint().getTextBounds(str, 0, str.length(), rect);
            return rect;
        }

        public void fadeIn(View v) {
            // Starts the view transparent but visible, then fades it to opaque over the platform's
            // medium animation time; setListener(null) drops any listener left from an earlier
            // animation of this view.
            v.setAlpha(0f);
            v.setVisibility(View.VISIBLE);

            v.animate()
                    .alpha(1f)
                    .setStartDelay(0)
                    .setDuration(animationLength)
                    .setListener(null);
        }

        public void setColor(int color) {
            this.color = color;
        }

        public void setFullValue(float fullValue) {
            this.fullValue = fullValue;
        }
    }

}
