package com.elberex.core.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * View animations and drawing views into images.
 */
public final class ViewUtils {

    static final long FADE_DURATION_MS = 300;

    private ViewUtils() {
    }

    /**
     * Shows the view, fading it in from transparent.
     */
    public static void fadeIn(View view) {
        // Stops any running animation first, so it cannot change alpha after this fade starts from
        // 0.
        view.animate().cancel();
        view.setAlpha(0f);
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
    }

    /**
     * Lays out a view that is not on screen at its wrapped size and draws it into a drawable, e.g.
     * a badge for a menu icon.
     */
    public static Drawable convertLayoutToImage(Context context, View view) {
        // UNSPECIFIED lets the view take its wrapped size with no limit. layout() then gives it
        // those bounds, as it has no parent to do so.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        return new BitmapDrawable(context.getResources(), createBitmapFromView(view));
    }

    /**
     * What the view shows now, at its current size (at least 1 x 1 pixel).
     */
    public static Bitmap createBitmapFromView(View view) {
        // createBitmap throws for a width or height of 0, so a view that has not been laid out
        // gives a 1 x 1 bitmap.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * The bitmap scaled to fill the bounds and cropped to them, keeping its proportions.
     */
    public static Bitmap fitBitmap(Bitmap bitmap, Rect bounds) {
        int width = Math.max(1, bounds.width());
        int height = Math.max(1, bounds.height());
        // The larger ratio makes both sides cover the bounds. E.g. a 200 x 100 bitmap into 100 x
        // 100: max(0.5, 1) = 1, so it stays 200 x 100.
        float scale = Math.max(width / (float) bitmap.getWidth(), height / (float) bitmap.getHeight());
        // max keeps rounding from leaving the bitmap one pixel short, which would push the crop
        // outside it.
        int scaledWidth = Math.max(width, Math.round(bitmap.getWidth() * scale));
        int scaledHeight = Math.max(height, Math.round(bitmap.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        // Centre crop: in the example, (200 - 100) / 2 = 50 pixels come off each side.
        return Bitmap.createBitmap(scaled, (scaledWidth - width) / 2, (scaledHeight - height) / 2, width, height);
    }
}
