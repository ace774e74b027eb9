package com.elberex.core.services;

import android.view.View;
import android.widget.Toast;

import androidx.annotation.StringRes;

/**
 * Shows a short message over the screen that holds the given view.
 */
public final class Notifier {

    /**
     * Wraps Toast durations, the only values makeText accepts.
     */
    public enum Length {
        LONG(Toast.LENGTH_LONG);

        private final int duration;

        Length(int duration) {
            this.duration = duration;
        }
    }

    private Notifier() {
    }

    public static void notify(View view, @StringRes int message, Length length) {
        if (view == null) {
            return;
        }
        // getText keeps the resource's styling, which getString would drop.
        notify(view, view.getContext().getText(message), length);
    }

    /**
     * A null or detached view shows nothing; a null text shows an empty message.
     */
    public static void notify(View view, CharSequence message, Length length) {
        if (view == null || view.getContext() == null) {
            return;
        }
        Toast.makeText(view.getContext(), message == null ? "" : message, length.duration).show();
    }
}
