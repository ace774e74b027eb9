/*
 * Scrolls a NestedScrollView automatically while something is dragged near its top or bottom edge.
 * Drag callbacks only compute a per-frame step in lastScroll. A main-thread runnable, posted on
 * drag start and removed on drag end, applies that step each frame and reposts itself.
 */
package com.elberex.certification.widgets.pager.dnd;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.NestedScrollView;

public class DndScroller {
    /**
     * Integer division, so frames are 33 ms apart.
     */
    public static final int FRAME_MS = 1000 / 30; // 30 FPS
    public static final int MAX_SCROLL_SPEED = 6;
    public static final int DEAD_ZONE = 48;
    /**
     * Divisor that turns distance from the centre into pixels per frame.
     */
    public static final int ACCELERATION_FACTOR = MAX_SCROLL_SPEED + 2;

    private final NestedScrollView nestedScroll;
    private final int maxScrollSpeed;
    private final int deadZone;
    private final Rect nestedScrollVisibleBox;
    private OnDragListener onDragListener;
    private int lastScroll = 0;
    private boolean isDragEnabled;
    private final Handler scrollHandler;
    private final Runnable scroller;

    public DndScroller(NestedScrollView nestedScroll) {
        this.nestedScroll = nestedScroll;
        this.nestedScrollVisibleBox = new Rect();
        final float density = nestedScroll.getResources().getDisplayMetrics().density;
        // Speed and dead zone are given in dp and converted to pixels; at density 2 they become 12
        // and 96.
        this.maxScrollSpeed = (int) (MAX_SCROLL_SPEED * density);
        this.deadZone = (int) (DEAD_ZONE * density);

        onDragListener = new OnDragListener() {
            @Override
            public void onDragStarted() {
                isDragEnabled = true;
                lastScroll = 0;
                scrollHandler.postDelayed(scroller, FRAME_MS);
            }

            @Override
            public void onDragLocationChanged(float x, float y) {
                if (!isDragEnabled) {
                    // Starts the frame loop if no start event was received.
                    onDragStarted();
                }
                nestedScroll.getGlobalVisibleRect(nestedScrollVisibleBox);
                int eventY = (int) (y - nestedScrollVisibleBox.height() / 2);
                lastScroll = 0;
                // Inside the middle band lastScroll stays 0, so nothing scrolls.
                if (y > deadZone && y < nestedScrollVisibleBox.height() - deadZone) {
                    return;
                }
                // For example, at density 2 with visible height 800 and y 40, eventY is -360. 360
                // / 8 = 45 is capped at 12, so each frame scrolls 12 px up.
                lastScroll = (int) (Math.min(maxScrollSpeed, Math.abs(eventY) / ACCELERATION_FACTOR) * Math.signum(eventY));
            }

            @Override
            public void onDragEnded() {
                isDragEnabled = false;
                scrollHandler.removeCallbacks(scroller);
            }
        };

        nestedScroll.setOnDragListener(new DndMotionDragListener(onDragListener));

        this.scrollHandler = new Handler(Looper.getMainLooper());
        this.scroller = new Runnable() {
            @Override
            public void run() {
                if (isDragEnabled) {
                    nestedScroll.scrollBy(0, lastScroll);
                }
                // Reposts even when not dragging; only removeCallbacks in onDragEnded stops the
                // loop.
                scrollHandler.postDelayed(this, FRAME_MS);
            }
        };
    }

}
