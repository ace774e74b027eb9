/*
 * Row holder for a drag-and-drop answer. The answer text starts a drag from its touch listener,
 * and both containers report drops to a SelectionListener with position -1. A drop on the left
 * container stores the dropped answer as the bound item's user answer and reports the bound item
 * as selected. A drop on the right container reports the dropped answer as deselected.
 */
package com.elberex.certification.widgets.answers.dnd;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.certification.R;
import com.elberex.certification.data.answers.DndAnswer;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.SelectionListener;

public class DndViewHolder extends AnswersViewHolder<DndAnswer> {

    private final TextView question, answer;
    private final ViewGroup leftContainer, rightContainer;

    public DndViewHolder(View itemView, final SelectionListener<DndAnswer> listener) {
        super(itemView);
        question = itemView.findViewById(R.id.title);
        answer = itemView.findViewById(R.id.answer);
        leftContainer = itemView.findViewById(R.id.left);
        rightContainer = itemView.findViewById(R.id.right);
        leftContainer.setOnDragListener(new DndAnswerContainerDragListener() {
            @Override
            public void onDragEnded(DndAnswer dndAnswer) {
                DndAnswer item = getActualItem();
                item.setUserAnswer(dndAnswer.getAnswer());
                listener.onSelect(item, -1, true);
            }
        });
        rightContainer.setOnDragListener(new DndAnswerContainerDragListener() {
            @Override
            public void onDragEnded(DndAnswer dndAnswer) {
                listener.onSelect(dndAnswer, -1, false);
            }
        });
        answer.setOnTouchListener(new DndInitialTouchListener() {
            @Override
            protected DndDragItem getDragContent() {
                return new DndDragItem(answer, getActualItem());
            }
        });
    }

    @Override
    public void update(DndAnswer dndAnswer) {
        // In review mode the answer is activated only when it is correct, and it is disabled.
        answer.setActivated(isShowAnswers() && dndAnswer.isCorrect());
        answer.setEnabled(!isShowAnswers());
        question.setText(dndAnswer.getQuestion());
        // In review mode the answer view moves into the left container and shows the user's answer
        // rather than the item's own answer text.
        if (isShowAnswers()) {
            // The right container is emptied first because the answer view may sit there, and
            // Android refuses to add a view that still has a parent.
            rightContainer.removeAllViews();
            leftContainer.addView(answer);
            answer.setText(dndAnswer.getUserAnswer());
        } else {
            answer.setText(dndAnswer.getAnswer());
        }
    }

    public TextView getAnswer() {
        return answer;
    }

    public ViewGroup getRightContainer() {
        return rightContainer;
    }
}
