package com.elberex.certification.widgets.answers.dnd;

import android.view.MotionEvent;
import android.view.View;

/**
 * Starts dragging the touched answer view, carrying the item given by getDragContent.
 */
public abstract class DndInitialTouchListener implements View.OnTouchListener {

    protected abstract DndDragItem getDragContent();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // A disabled view starts no drag, and the touch goes to other handlers.
        if (event.getAction() == MotionEvent.ACTION_DOWN && view.isEnabled()) {
            // No ClipData; the drop reads the DndDragItem from the local state.
            return view.startDragAndDrop(null, new View.DragShadowBuilder(view), getDragContent(), 0);
        }
        return false;
    }
}
