/*
 * Turns the drag actions a view receives into the three calls of OnDragListener, and hands on the
 * pointer's coordinates, which are relative to that view, for each location change.
 */
package com.elberex.certification.widgets.pager.dnd;

import android.view.DragEvent;
import android.view.View;

/**
 * Hands a view's drag events on to an OnDragListener.
 */
public class DndMotionDragListener implements View.OnDragListener {
    private final OnDragListener listener;

    public DndMotionDragListener(OnDragListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Other actions, such as ACTION_DROP, ACTION_DRAG_ENTERED and ACTION_DRAG_EXITED, are not
        // passed on.
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                listener.onDragStarted();
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                listener.onDragLocationChanged(event.getX(), event.getY());
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                listener.onDragEnded();
                break;
        }
        // Returning true, even on ACTION_DRAG_STARTED, keeps this view receiving the rest of the
        // drag's events.
        return true;
    }
}
