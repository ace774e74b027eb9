/*
 * Text view that loads a typeface from the app assets, named by the customFont XML attribute or
 * passed to setFont at runtime. The XML constructors read the attribute through prepare; the
 * one-argument constructor does not.
 */
package com.elberex.core.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.Log;

import com.elberex.core.R;

public class FontTextView extends AppCompatTextView {

    public FontTextView(Context context) {
        super(context);
    }

    public FontTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        prepare(attrs);
    }

    public FontTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        prepare(attrs);
    }

    private void prepare(AttributeSet attrs) {
        TypedArray attrArray = getContext().obtainStyledAttributes(attrs, R.styleable.FontTextView);
        try {
            String fontName = attrArray.getString(R.styleable.FontTextView_customFont);
            setFont(fontName);
        } finally {
            // Recycled in finally so the TypedArray is returned even if reading the attribute
            // throws.
            attrArray.recycle();
        }
    }

    public void setFont(String fontName) {
        if (fontName != null) {
            // Names are relative to the assets fonts directory: "Roboto.ttf" becomes
            // "fonts/Roboto.ttf", while "fonts/Roboto.ttf" is used unchanged.
            if (!fontName.startsWith("fonts/")) {
                fontName = "fonts/" + fontName;
            }
            Typeface oldTypeface = getTypeface();
            // The current typeface's style, such as bold, is carried over to the new typeface;
            // with no current typeface, NORMAL is used.
            int style = oldTypeface == null ? Typeface.NORMAL : oldTypeface.getStyle();
            try {
                Typeface tf = Typeface.createFromAsset(getContext().getAssets(), fontName);
                setTypeface(tf, style);
            } catch (RuntimeException e) { // if failed to load the font
                Log.e(FontTextView.class.getSimpleName(), e.getMessage());
            }
        }
    }
}
