package com.elberex.certification.widgets.answers.dnd;

import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.certification.data.answers.DndAnswer;

/**
 * A container that takes dropped answer views. The dropped view moves into it; a view it already
 * held goes to where the dropped one came from. Then onDragEnded gets the dropped answer.
 */
public abstract class DndAnswerContainerDragListener implements View.OnDragListener {

    public abstract void onDragEnded(DndAnswer dndAnswer);

    @Override
    public boolean onDrag(View view, DragEvent event) {
        // Drags that carry no DndDragItem are refused; returning false here stops the drag's later
        // events for this view.
        if (!(event.getLocalState() instanceof DndDragItem)) {
            return false;
        }
        if (event.getAction() == DragEvent.ACTION_DROP) {
            DndDragItem item = (DndDragItem) event.getLocalState();
            // The listener must sit on a ViewGroup, or the cast fails.
            ViewGroup target = (ViewGroup) view;
            View dragged = item.getView();
            ViewGroup source = (ViewGroup) dragged.getParent();
            if (source != target) {
                // Only the first child counts as held; a container holds one answer.
                View held = target.getChildCount() > 0 ? target.getChildAt(0) : null;
                // A dragged view with no parent is only added, and the held view stays too.
                if (source != null) {
                    source.removeView(dragged);
                    if (held != null) {
                        target.removeView(held);
                        source.addView(held);
                    }
                }
                target.addView(dragged);
            }
            // Runs on every drop, also when the view lands back in its own container.
            onDragEnded(item.getAnswer());
        }
        return true;
    }
}
