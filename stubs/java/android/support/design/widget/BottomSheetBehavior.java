// Stand-in for the Android support library's BottomSheetBehavior, written for this project.
package android.support.design.widget;

import android.view.View;

/**
 * Moves a sheet view between expanded (fully shown), collapsed (only its peek shown) and hidden
 * (INVISIBLE, below its place), telling the callback about each change.
 */
public class BottomSheetBehavior<V extends View> {
    public static final int STATE_DRAGGING = 1;
    public static final int STATE_SETTLING = 2;
    public static final int STATE_EXPANDED = 3;
    public static final int STATE_COLLAPSED = 4;
    public static final int STATE_HIDDEN = 5;
    private static final int TAG_KEY = 0x7e0c0001;

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(View bottomSheet, int newState);

        public abstract void onSlide(View bottomSheet, float slideOffset);
    }

    private final V view;
    private int state = STATE_COLLAPSED;
    private boolean hideable;
    private boolean skipCollapsed;
    private BottomSheetCallback callback;

    private BottomSheetBehavior(V view) {
        this.view = view;
    }

    /** The behavior of this sheet view, made on first use. */
    @SuppressWarnings("unchecked")
    public static <V extends View> BottomSheetBehavior<V> from(V view) {
        Object behavior = view.getTag(TAG_KEY);
        if (!(behavior instanceof BottomSheetBehavior)) {
            behavior = new BottomSheetBehavior<>(view);
            view.setTag(TAG_KEY, behavior);
        }
        return (BottomSheetBehavior<V>) behavior;
    }

    public int getState() {
        return state;
    }

    /** Hiding a sheet that is not hideable is ignored. */
    public void setState(int state) {
        if (state == this.state || (state == STATE_HIDDEN && !hideable)) {
            return;
        }
        this.state = state;
        int peek = Math.min(view.getHeight(), (int) (64 * view.getResources().getDisplayMetrics().density));
        view.setVisibility(state == STATE_HIDDEN ? View.INVISIBLE : View.VISIBLE);
        view.setTranslationY(state == STATE_EXPANDED ? 0 : state == STATE_HIDDEN ? view.getHeight() : view.getHeight() - peek);
        if (callback != null) {
            callback.onSlide(view, state == STATE_EXPANDED ? 1f : state == STATE_HIDDEN ? -1f : 0f);
            callback.onStateChanged(view, state);
        }
    }

    public boolean isHideable() {
        return hideable;
    }

    public void setHideable(boolean hideable) {
        this.hideable = hideable;
    }

    public boolean getSkipCollapsed() {
        return skipCollapsed;
    }

    public void setSkipCollapsed(boolean skipCollapsed) {
        this.skipCollapsed = skipCollapsed;
    }

    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.callback = callback;
    }
}
