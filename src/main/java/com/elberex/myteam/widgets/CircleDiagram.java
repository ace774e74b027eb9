/*
 * Draws a ring chart of passed, failed and not-started shares of a whole. setParts builds a
 * Progress list of coloured arcs and asks for a redraw. onDraw sweeps those arcs clockwise from
 * the top inside a rect that onMeasure insets by the stroke width. Each non-zero share is drawn as
 * a short divider arc followed by its own arc. An all-zero input draws a grey ring, and a share of
 * exactly 1 draws one full ring.
 */
package com.elberex.myteam.widgets;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elberex.myteam.R;

public class CircleDiagram extends View {

    /**
     * The divider's degrees come out of the share's own sweep, so a divider plus its arc spans
     * exactly share × 360.
     */
    private final float DIVIDER_DEGREE = 3;
    /**
     * One divider slot and one arc slot per category, giving a six-slot item array.
     */
    private final int DIVIDER = 1;
    private final int NOT_STARTED_ARCS_COUNT = DIVIDER;
    private final int FAILED_ARCS_COUNT = DIVIDER;
    private final int PASSED_ARCS_COUNT = DIVIDER;

    private float arcWidth;
    private Paint paint;
    private RectF rect;
    private Path path;
    private Progress progress;

    private int emptyColor;
    private int passedColor;
    private int failedColor;
    private int notStartedColor;
    private int dividerColor;

    public CircleDiagram(Context context) {
        super(context);
        prepare(null);
    }

    public CircleDiagram(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        prepare(attrs);
    }

    public CircleDiagram(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CircleDiagram(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        prepare(attrs);
    }

    private void prepare(@Nullable AttributeSet attrs) {
        // A 5dp stroke converted to pixels; the same value insets the drawing rect in onMeasure.
        arcWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        emptyColor = getResources().getColor(R.color.inactive);
        passedColor = getResources().getColor(R.color.correct);
        failedColor = getResources().getColor(R.color.wrong);
        notStartedColor = getResources().getColor(R.color.notStarted);
        dividerColor = getResources().getColor(R.color.surface);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(arcWidth);
        // Butt caps end each arc exactly at its angles, so it does not spill into the neighbouring
        // divider.
        paint.setStrokeCap(Paint.Cap.BUTT);
        paint.setAntiAlias(true);
        rect = new RectF();
        path = new Path();
    }

    /**
     * The inputs are fractions of the whole, e.g. 0.5, 0.25 and 0.25; postInvalidate also lets
     * this be called off the UI thread.
     */
    public void setParts(float passed, float failed, float notStarted) {
        progress = new Progress(passed, failed, notStarted);
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(progress != null) {
            // -90° is twelve o'clock in Android arc angles, and positive sweeps run clockwise.
            float start = -90;
            for (Item item : progress.items) {
                // Slots for zero-valued categories stay null and are skipped, so the remaining
                // arcs stay contiguous.
                if (item != null) {
                    paint.setColor(item.color);
                    if (item.value != 0) {
                        // A full-circle item is always the only filled slot, so drawing stops
                        // after it.
                        if (item.value == 360) {
                            canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
                            return;
                        } else {
                            // The shared path is cleared so each arc is a separate path starting
                            // at its own angle.
                            path.reset();
                            path.arcTo(rect, start, item.value);
                            canvas.drawPath(path, paint);
                            start += item.value;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Arcs follow this rect, so a non-square view gives oval arcs, while the full ring uses
        // half the rect width as its radius.
        rect.set(arcWidth, arcWidth, getMeasuredWidth() - arcWidth, getMeasuredHeight() - arcWidth);
    }

    class Item {
        int color;
        float value;

        private Item(int color, float value) {
            this.color = color;
            this.value = value;
        }
    }

    class Progress {
        Item[] items;

        Progress(float passed, float failed, float notStarted) {
            // Example: 0.5 passed, 0.25 failed and 0.25 not started give not-started 3° + 87°,
            // failed 3° + 87° and passed 3° + 177°, which totals 360.
            float rez = passed + failed + notStarted;
            if(rez == 0) {
                items = new Item[1];
                items[0] = new Item(emptyColor, 360);
                return;
            }

            items = new Item[FAILED_ARCS_COUNT * 2 +  PASSED_ARCS_COUNT * 2 +  NOT_STARTED_ARCS_COUNT * 2];

            // Precedence when a share equals 1 is not started, then passed, then failed; only slot
            // 0 is filled and the other five stay null.
            if(passed == 1 || failed == 1 || notStarted == 1) {
                int currentColor = notStartedColor;
                if(notStarted == 1) {
                    currentColor = notStartedColor;
                } else if(passed == 1) {
                    currentColor = passedColor;
                } else {
                    currentColor = failedColor;
                }
                items[0] = new Item(currentColor, 360);
                return;
            }

            if(notStarted > 0) {
                items[0] = new Item(dividerColor, DIVIDER_DEGREE);
                items[1] = new Item(notStartedColor, toDegrees(notStarted));
            }
            if(failed > 0) {
                items[2] = new Item(dividerColor, DIVIDER_DEGREE);
                items[3] = new Item(failedColor, toDegrees(failed));
            }
            if(passed > 0) {
                items[4] = new Item(dividerColor, DIVIDER_DEGREE);
                items[5] = new Item(passedColor, toDegrees(passed));
            }
        }

        /**
         * Example: 0.25 gives 90 − 3 = 87 degrees of coloured arc.
         */
        float toDegrees(float value) {
            return value * 360 - DIVIDER_DEGREE;
        }
    }
}
