/*
 * Draws a text badge as a filled rounded rectangle whose bottom-left corner is squared off, with
 * an optional drop shadow. Attributes are read once in prepare into paints and sizes. onMeasure
 * sizes the view from the text bounds, padding and shadow, and onLayout fits the badge rectangle
 * inside the shadow margin and fixes the text position. onDraw paints shadow, fill and text in
 * that order, and setText starts a new measure and redraw.
 */
package com.elberex.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.elberex.core.R;

public class BadgeView extends View {

    private Paint backgroundPaint;
    private Paint textPaint;
    private Paint shadowPaint;
    private float textSize;
    private String text;
    private int minWidth;

    private RectF viewRect;
    private RectF small;

    private float shadowX;
    private float shadowY;
    private float shadowSize;
    private int shadowColor = Color.BLACK;

    private int backColor = Color.WHITE;
    private int textColor = Color.BLACK;

    private float corners;

    private float textX;
    private float textY;

    private Rect bounds = new Rect();

    public BadgeView(Context context) {
        super(context);
        prepare(null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare(attrs);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        prepare(attrs);
    }



    /**
     * Runs from every constructor. Shadow offsets, shadow size and corners default to 0, so the
     * shadow stays off unless a positive shadow size is set.
     */
    private void prepare(AttributeSet attributeSet) {
        small = new RectF();
        text = "";
        // A badge without the text size attribute draws its text at 12sp.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        if (attributeSet != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributeSet, R.styleable.BadgeView, 0, 0);
            try {
                shadowX = a.getDimension(R.styleable.BadgeView_shadow_x, shadowX);
                shadowY = a.getDimension(R.styleable.BadgeView_shadow_y, shadowY);
                shadowSize = a.getDimension(R.styleable.BadgeView_shadow_size, shadowSize);
                shadowColor = a.getColor(R.styleable.BadgeView_shadow_color, shadowColor);
                corners = a.getDimension(R.styleable.BadgeView_corners, corners);
                backColor = a.getColor(R.styleable.BadgeView_background_color, backColor);
                textColor = a.getColor(R.styleable.BadgeView_text_color, textColor);
                // getString gives null when the attribute is missing, which is why measure and
                // draw check text for null.
                text = a.getString(R.styleable.BadgeView_text);
                textSize = a.getDimension(R.styleable.BadgeView_text_size, textSize);
            } finally {
                a.recycle();
            }
        }

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(textSize);

        viewRect = new RectF();

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backColor);
        backgroundPaint.setStyle(Paint.Style.FILL);

        shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        shadowPaint.setColor(backColor);
        shadowPaint.setStyle(Paint.Style.FILL);

        if (shadowSize > 0) {
            shadowPaint.setShadowLayer(shadowSize, shadowX, shadowY, shadowColor);
            // A software layer is set so the shadow layer on the shape paint is rendered.
            setLayerType(LAYER_TYPE_SOFTWARE, shadowPaint);
        }

        // Uses the padding present at construction, and a later padding change does not update
        // this floor. It keeps the width at least two corner radii plus padding.
        minWidth = (int) (corners * 2 + getPaddingLeft() + getPaddingRight());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (text != null && text.length() > 0)
            textPaint.getTextBounds(text, 0, text.length(), bounds);

        // The parent's measure specs are ignored. Example: text bounds 20 wide, padding 4 on each
        // side, shadow size 2 and shadowX 1 give 20 + 8 + 4 + 1 = 33 px.
        int width = (int) (bounds.width() + getPaddingLeft() + getPaddingRight() + 2 * shadowSize + Math.abs(shadowX));
        int height = (int) (bounds.height() + getPaddingBottom() + getPaddingTop() + 2 * shadowSize + Math.abs(shadowY));

        setMeasuredDimension(width < minWidth ? minWidth : width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        float l = shadowSize;
        float t = shadowSize;
        // The right and bottom edges are also inset by the shadow offset so the offset shadow
        // stays inside the view. With no shadow, every inset is 0.
        float r = l + (shadowSize > 0 ? shadowX : 0);
        float b = t + (shadowSize > 0 ? shadowY : 0);

        viewRect.set(l, t, getWidth() - r, getHeight() - b);
        // This is the lower-left quarter of the badge, and filling it over the rounded rectangle
        // squares off that one corner.
        small.set(viewRect.left, viewRect.bottom - viewRect.height() / 2, viewRect.right - viewRect.width() / 2, viewRect.bottom);

        textX = viewRect.left + viewRect.width() / 2;
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // until the glyphs sit centred on the rectangle's middle.
        textY = viewRect.top + viewRect.height() / 2 - (textPaint.descent() + textPaint.ascent()) / 2;

    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shadowSize > 0) {
            // The shadow pass goes first, in the fill colour. Once the fill is drawn on top, only
            // the blurred edge stays visible.
            canvas.drawRoundRect(viewRect, corners, corners, shadowPaint);
            canvas.drawRect(small, shadowPaint);
        }
        canvas.drawRoundRect(viewRect, corners, corners, backgroundPaint);
        canvas.drawRect(small, backgroundPaint);
        if (text != null && text.length() > 0)
            canvas.drawText(text, textX, textY, textPaint);
    }

    public void setText(String text) {
        this.text = text;
        // The measured size depends on the text, so a layout pass is needed as well as a redraw.
        requestLayout();
        invalidate();
    }

    public void setText(int resId) {
        setText(getContext().getString(resId));
    }
}
