package com.elberex.certification.widgets.answers.dnd;

import android.view.View;

import com.elberex.certification.data.answers.DndAnswer;

/**
 * What a drag carries: the dragged answer view and its answer.
 */
public class DndDragItem {
    private final View view;
    private final DndAnswer answer;

    /**
     * The view's parent is read on drop to move or swap it.
     */
    public DndDragItem(View view, DndAnswer answer) {
        this.view = view;
        this.answer = answer;
    }

    public View getView() {
        return view;
    }

    public DndAnswer getAnswer() {
        return answer;
    }
}
