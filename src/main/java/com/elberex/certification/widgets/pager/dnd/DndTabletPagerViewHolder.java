/*
 * Shows a drag-and-drop question on tablets, binding one row per answer and keeping its right-hand
 * part inside the row. When answers are hidden, the answer text views are detached from their
 * slots, shuffled and put back one per slot, so the pairing shown differs from the data order. A
 * DndScroller on the nested scroll view scrolls it automatically while dragging.
 */
package com.elberex.certification.widgets.pager.dnd;

import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elberex.certification.R;
import com.elberex.certification.data.DndQuestion;
import com.elberex.certification.data.answers.DndAnswer;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.certification.widgets.answers.dnd.DndViewHolder;

import java.util.Collections;
import java.util.List;
import java.util.Stack;

public class DndTabletPagerViewHolder extends AnswersViewHolder<DndQuestion> {

    private TextView title;
    private ViewGroup dndContainer;
    private SelectionListener answerChangedListener;
    private NestedScrollView nestedScroll;
    /**
     * Kept for the holder's lifetime. Its constructor sets the drag listener on the nested scroll
     * view.
     */
    private DndScroller dndScroller;

    public DndTabletPagerViewHolder(View itemView, SelectionListener answerChangedListener) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        dndContainer = (ViewGroup) itemView.findViewById(R.id.dnd_container);
        nestedScroll = (NestedScrollView) itemView.findViewById(R.id.nested_scroll);
        this.answerChangedListener = answerChangedListener;
        dndScroller = new DndScroller(nestedScroll);
    }

    @Override
    public void update(DndQuestion question) {
        title.setText(question.getTitle());
        fillDndContainer(dndContainer, question.getItems());
    }

    private void fillDndContainer(ViewGroup dndCcontainer, List<DndAnswer> items) {
        // Cleared because a recycled holder is bound again for another question.
        dndCcontainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(dndCcontainer.getContext());

        Stack<View> shuffleRight = new Stack<>();
        Stack<ViewGroup> shuffleRightContainer = new Stack<>();
        for (DndAnswer item : items) {
            View dndView = layoutInflater.inflate(R.layout.item_dnd_tablet, dndCcontainer, false);
            DndViewHolder dndViewHolder = new DndViewHolder(dndView, answerChangedListener);
            dndViewHolder.setItem(item, isShowAnswers());

            // Remembers each detached answer and its slot in matching order, one pair per answer.
            if (!isShowAnswers()) {
                ViewGroup rightContainer = dndViewHolder.getRightContainer();
                TextView rightTextView = dndViewHolder.getAnswer();
                rightContainer.removeView(rightTextView);
                shuffleRightContainer.add(rightContainer);
                shuffleRight.add(rightTextView);
            }

            dndCcontainer.addView(dndView);
        }

        if (!isShowAnswers()) {
            // Answers are popped from the end of the shuffled stack while slots are visited in row
            // order. Each slot gets exactly one, because both stacks hold one entry per answer.
            Collections.shuffle(shuffleRight);
            for (ViewGroup viewGroup : shuffleRightContainer) {
                viewGroup.addView(shuffleRight.pop());
            }
        }
    }
}
