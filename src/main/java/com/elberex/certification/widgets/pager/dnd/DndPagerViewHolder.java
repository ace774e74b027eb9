/*
 * Shows a drag-and-drop question on phones. Each answer row is inflated and bound, then its
 * right-hand part is moved into a separate answers column. When answers are hidden, the answer
 * text views are detached from their slots, shuffled and put back one per slot, so the pairing
 * shown differs from the data order. A DndScroller on the nested scroll view scrolls it
 * automatically during drags.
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

public class DndPagerViewHolder extends AnswersViewHolder<DndQuestion> {

    private TextView title;
    private final ViewGroup dndContainer;
    private final ViewGroup answersContainer;
    private SelectionListener answerChangedListener;
    private NestedScrollView nestedScroll;
    /**
     * Held for the holder's lifetime. Its constructor installs the drag listener on the nested
     * scroll view.
     */
    private DndScroller dndScroller;

    public DndPagerViewHolder(View itemView, SelectionListener answerChangedListener) {
        super(itemView);
        title = (TextView) itemView.findViewById(R.id.title);
        dndContainer = (ViewGroup) itemView.findViewById(R.id.dnd_container);
        answersContainer = (ViewGroup) itemView.findViewById(R.id.answers_container);
        nestedScroll = (NestedScrollView) itemView.findViewById(R.id.nested_scroll);
        this.answerChangedListener = answerChangedListener;
        dndScroller = new DndScroller(nestedScroll);
    }

    @Override
    public void update(DndQuestion question) {
        title.setText(question.getTitle());
        fillDndContainer(dndContainer, answersContainer, question.getItems());
    }

    private void fillDndContainer(ViewGroup dndCcontainer, ViewGroup answersContainer,
                                  List<DndAnswer> items) {
        // Both containers are cleared because a recycled holder is bound again for another
        // question.
        dndCcontainer.removeAllViews();
        LayoutInflater layoutInflater = LayoutInflater.from(dndCcontainer.getContext());

        Stack<View> shuffleRight = new Stack<>();
        Stack<ViewGroup> shuffleRightContainer = new Stack<>();
        answersContainer.removeAllViews();
        for (DndAnswer item : items) {
            View dndView = layoutInflater.inflate(R.layout.item_dnd, dndCcontainer, false);
            DndViewHolder dndViewHolder = new DndViewHolder(dndView, answerChangedListener);
            dndViewHolder.setItem(item, isShowAnswers());

            // Detaches the answer text and remembers its slot. The two stacks grow in step, one
            // entry per answer.
            if (!isShowAnswers()) {
                ViewGroup rightContainer = dndViewHolder.getRightContainer();
                TextView rightTextView = dndViewHolder.getAnswer();
                rightContainer.removeView(rightTextView);
                shuffleRightContainer.add(rightContainer);
                shuffleRight.add(rightTextView);
            }

            // Moves the right-hand view from the row into the answers column. It must first be
            // removed from its parent, because a view can have only one parent.
            View rightItemView = dndView.findViewById(R.id.right);
            ((ViewGroup) rightItemView.getParent()).removeView(rightItemView);
            dndCcontainer.addView(dndView);
            answersContainer.addView(rightItemView);
        }

        if (!isShowAnswers()) {
            // Slots are visited in row order and each gets one popped answer. For example, A, B, C
            // shuffled to C, A, B are popped as B, A, C into slots 1, 2, 3.
            Collections.shuffle(shuffleRight);
            for (ViewGroup viewGroup : shuffleRightContainer) {
                viewGroup.addView(shuffleRight.pop());
            }
        }
    }
}
