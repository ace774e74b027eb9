package com.elberex.core.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;

/**
 * Colours icons with a colour resource.
 */
public final class TintUtils {

    private TintUtils() {
    }

    /**
     * A tinted copy of the drawable resource, so other users of the resource keep its colour.
     */
    @SuppressWarnings("deprecation")
    public static Drawable setDrawableTint(Context context, @DrawableRes int drawable, @ColorRes int color) {
        // mutate() gives this drawable its own state, so the tint leaves other drawables from the
        // same resource as they were.
        return setDrawableTint(context, context.getResources().getDrawable(drawable).mutate(), color);
    }

    /**
     * Tints the drawable itself and returns it; null stays null.
     */
    @SuppressWarnings("deprecation")
    public static Drawable setDrawableTint(Context context, Drawable drawable, @ColorRes int color) {
        if (drawable != null) {
            // The tint goes on the drawable passed in; callers mutate it first when it must not
            // reach others loaded from the same resource.
            drawable.setTint(context.getResources().getColor(color));
        }
        return drawable;
    }
}
