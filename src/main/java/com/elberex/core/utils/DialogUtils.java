package com.elberex.core.utils;

import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Sizing and placement of dialogs on tablets.
 */
public final class DialogUtils {

    /** Share of the screen width a resized dialog takes. */
    static final float WIDTH_SHARE = 0.6f;

    private DialogUtils() {
    }

    /**
     * Makes the shown dialog a fixed share of the screen wide; the height wraps the content, or
     * fills the screen when {@code fullHeight}.
     */
    public static void resizeDialogWindow(Dialog dialog, View content, boolean fullHeight) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        DisplayMetrics metrics = dialog.getContext().getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // Starts from the window's current attributes, so gravity, flags and animations stay and
        // only the size changes.
        params.copyFrom(window.getAttributes());
        // E.g. a screen 1600 pixels wide gives a dialog 960 pixels wide.
        params.width = (int) (metrics.widthPixels * WIDTH_SHARE);
        params.height = fullHeight ? WindowManager.LayoutParams.MATCH_PARENT : WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        if (content != null) {
            // Lets the content measure again against the new window size.
            content.requestLayout();
        }
    }

    /**
     * Moves the shown dialog to a side of the screen (a {@link android.view.Gravity} value), offset
     * by x and y pixels.
     */
    public static void dialogToPositionWithGravity(Dialog dialog, int gravity, int x, int y) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // These are the window's own attributes, changed in place; setAttributes is still needed
        // for the change to apply.
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        window.setAttributes(params);
    }
}
