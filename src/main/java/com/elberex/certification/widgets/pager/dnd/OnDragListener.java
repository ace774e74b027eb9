package com.elberex.certification.widgets.pager.dnd;

/**
 * Follows a drag over a view: its start, the pointer's place in the view, and its end.
 */
public interface OnDragListener {
    void onDragStarted();

    /**
     * x and y are in the coordinates of the view the drag moves over.
     */
    void onDragLocationChanged(float x, float y);

    void onDragEnded();
}
