// Stand-in for the Android support library's Snackbar, written for this project.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * A message bar added at the bottom of the content frame while shown. It goes away after its
 * duration, on dismiss(), or when another Snackbar is shown.
 */
public final class Snackbar {
    public static final int LENGTH_INDEFINITE = -2;
    public static final int LENGTH_SHORT = -1;
    public static final int LENGTH_LONG = 0;

    public static class Callback {
        public static final int DISMISS_EVENT_SWIPE = 0;
        public static final int DISMISS_EVENT_ACTION = 1;
        public static final int DISMISS_EVENT_TIMEOUT = 2;
        public static final int DISMISS_EVENT_MANUAL = 3;
        public static final int DISMISS_EVENT_CONSECUTIVE = 4;

        public void onDismissed(Snackbar transientBottomBar, int event) {
        }
    }

    /** The bar itself: a frame holding the message; callers may add their own views to it. */
    public static final class SnackbarLayout extends FrameLayout {
        private SnackbarLayout(Context context, CharSequence text) {
            super(context);
            float dp = getResources().getDisplayMetrics().density;
            setBackgroundColor(0xff323232);
            setElevation(6 * dp);
            TextView message = new TextView(context);
            message.setTextColor(Color.WHITE);
            message.setPadding((int) (24 * dp), (int) (14 * dp), (int) (24 * dp), (int) (14 * dp));
            message.setText(text);
            addView(message, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private static WeakReference<Snackbar> current;

    private final ViewGroup parent;
    private final SnackbarLayout view;
    private final int duration;
    private final List<Callback> callbacks = new ArrayList<>();
    private final Runnable timeout = () -> dispatchDismiss(Callback.DISMISS_EVENT_TIMEOUT);
    private boolean shown;

    private Snackbar(ViewGroup parent, CharSequence text, int duration) {
        this.parent = parent;
        this.duration = duration;
        view = new SnackbarLayout(parent.getContext(), text);
        view.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    /** The bar goes into the activity's content frame above the view, or else the outermost frame. */
    public static Snackbar make(View view, CharSequence text, int duration) {
        // The library's search also stops at the first CoordinatorLayout going up and prefers it
        // to the content frame; this stub looks only at FrameLayouts.
        ViewGroup fallback = null;
        for (View v = view; v != null; ) {
            if (v instanceof FrameLayout) {
                if (v.getId() == android.R.id.content) {
                    return new Snackbar((ViewGroup) v, text, duration);
                }
                fallback = (ViewGroup) v;
            }
            ViewParent p = v.getParent();
            v = p instanceof View ? (View) p : null;
        }
        if (fallback == null) {
            throw new IllegalArgumentException("No suitable parent found from the given view. Please provide a valid view.");
        }
        return new Snackbar(fallback, text, duration);
    }

    public View getView() {
        return view;
    }

    public Snackbar addCallback(Callback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
        return this;
    }

    public void show() {
        Snackbar previous = current == null ? null : current.get();
        if (previous != null && previous != this) {
            previous.dispatchDismiss(Callback.DISMISS_EVENT_CONSECUTIVE);
        }
        current = new WeakReference<>(this);
        if (view.getParent() == null) {
            // The bar is added at once, without the slide-in animation the library plays.
            parent.addView(view);
        }
        view.removeCallbacks(timeout);
        if (duration != LENGTH_INDEFINITE) {
            view.postDelayed(timeout, duration == LENGTH_SHORT ? 1500 : duration == LENGTH_LONG ? 2750 : duration);
        }
        shown = true;
    }

    public void dismiss() {
        dispatchDismiss(Callback.DISMISS_EVENT_MANUAL);
    }

    private void dispatchDismiss(int event) {
        if (!shown) {
            return;
        }
        shown = false;
        view.removeCallbacks(timeout);
        // The bar is removed at once, without the library's slide-out animation.
        parent.removeView(view);
        if (current != null && current.get() == this) {
            current = null;
        }
        for (Callback c : new ArrayList<>(callbacks)) {
            c.onDismissed(this, event);
        }
    }
}
