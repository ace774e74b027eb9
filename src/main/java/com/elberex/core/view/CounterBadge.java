/*
 * Shows a count as a coloured badge: short labels are drawn as a circle, longer ones as a pill.
 * setCount turns the number into the label, hides the view at zero or below, and asks for layout.
 * onMeasure sizes the view from the label and padding, and onDraw fills it with corners of half
 * its height and centres the text.
 */
package com.elberex.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elberex.core.R;

public class CounterBadge extends View {
    private Paint backgroundPaint;
    private TextPaint textPaint;
    private RectF viewRect;

    private int backColor = Color.WHITE;
    private int textColor = Color.BLACK;
    private float textSize;
    private float viewWidth = 0;
    private float viewHeight = 0;

    private int circle = 2;
    private int maxCount = 99;
    private int count = 0;

    private String text = "";

    public CounterBadge(Context context) {
        super(context);
        init(null);
    }

    public CounterBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public CounterBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public CounterBadge(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.CounterBadge, 0, 0);
            try {
                backColor = a.getColor(R.styleable.CounterBadge_backColor, backColor);
                textColor = a.getColor(R.styleable.CounterBadge_textColor, textColor);
                textSize = a.getDimension(R.styleable.CounterBadge_textSize, textSize);
                circle = a.getInt(R.styleable.CounterBadge_textLengthToCircle, circle);
                maxCount = a.getInt(R.styleable.CounterBadge_maxCount, maxCount);
                // A missing count attribute falls back to 0, so such a badge starts hidden once
                // setCount runs below.
                count = a.getInt(R.styleable.CounterBadge_count, 0);
            } finally {
                a.recycle();
            }
        }

        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);
        textPaint.setStyle(Paint.Style.FILL);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        viewRect = new RectF();

        // Builds the initial label and visibility from the count read above.
        setCount(count);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float width = textPaint.measureText(text);

        // Height comes from the text size rather than the measured glyphs, so every label of one
        // size gets the same height.
        viewHeight = getPaddingTop() + textSize + getPaddingBottom();
        viewWidth = getPaddingLeft() + width + getPaddingRight();

        // Example: with circle 2, count 7 gives "7" and count 42 gives "42", both square and drawn
        // as circles. Count 150 with maxCount 99 gives "99+", three characters, so the badge keeps
        // its text width as a pill.
        if (text.length() <= circle) viewWidth = viewHeight;

        viewRect.set(0, 0, viewWidth, viewHeight);

        setMeasuredDimension(Math.round(viewWidth), Math.round(viewHeight));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A corner radius of half the height rounds the ends fully, and on a square view this
        // makes a circle.
        canvas.drawRoundRect(viewRect, getMeasuredHeight() / 2f, getMeasuredHeight() / 2f, backgroundPaint);
        canvas.drawText(text, viewWidth / 2f, viewHeight / 2f - (textPaint.descent() + textPaint.ascent()) / 2f, textPaint);
    }

    public void setCount(int count) {
        if (count > maxCount) {
            text = maxCount + "+";
        } else {
            text = String.valueOf(count);
        }
        // Zero and negative counts hide the badge with GONE, so it also takes no space in the
        // layout.
        if (count > 0) {
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
        requestLayout();
        invalidate();
    }

    public void setTextSize(int textSize) {
        // Takes the size in sp, unlike the textSize attribute, which is read as a dimension
        // already in pixels.
        this.textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, getResources().getDisplayMetrics());
        textPaint.setTextSize(this.textSize);
        requestLayout();
        invalidate();
    }
}
