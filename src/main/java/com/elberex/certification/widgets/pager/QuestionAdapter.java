/*
 * Binds questions to pager pages. It picks a multiple-choice or drag-and-drop page holder from the
 * question's class, and for drag-and-drop also from the tablet resource flag. A per-position flag
 * can force answers to show, on top of the base adapter's own rule. Selections from
 * multiple-choice holders come back through onSelect, update the base selection state and go on to
 * the outer QuestionListener. setItems must run before showAnswers or isShowAnswers, because it
 * allocates the flag array.
 */
package com.elberex.certification.widgets.pager;

import android.content.Context;
import android.view.ViewGroup;

import com.elberex.certification.R;
import com.elberex.certification.data.DndQuestion;
import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.BaseCertificationAdapter;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.certification.widgets.pager.dnd.DndPagerViewHolder;
import com.elberex.certification.widgets.pager.dnd.DndTabletPagerViewHolder;
import com.elberex.certification.widgets.pager.mcq.McqPagerViewHolder;

import java.util.List;

public class QuestionAdapter extends BaseCertificationAdapter<AnswersViewHolder<Question>, Question> implements QuestionListener {

    private static final int PAGE_MCQ = 0;
    private static final int PAGE_DND = 1;

    private boolean isTablet;
    /**
     * One flag per question. Every setItems reallocates it all false, so reveals are lost when the
     * list is replaced.
     */
    private boolean[] showedAnswers;

    private SelectionListener<Item> answersListener;
    private QuestionListener questionListener;

    public QuestionAdapter(Context context) {
        isTablet = context.getResources().getBoolean(R.bool.is_tablet);
    }

    @Override
    public AnswersViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case PAGE_MCQ: {
                // The adapter itself is passed in as the holder's QuestionListener. The answers
                // listener is read here, so setAnswersListener must be called before holders are
                // created for them to receive it.
                return new McqPagerViewHolder(inflate(parent, R.layout.item_page_mcq), this, answersListener, getItemCount());
            }
            case PAGE_DND: {
                return isTablet ?
                        new DndTabletPagerViewHolder(inflate(parent, R.layout.item_page_dnd_tablet), answersListener) :
                        new DndPagerViewHolder(inflate(parent, R.layout.item_page_dnd), answersListener);
            }
            default: {
                return null;
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (getItems().get(position) instanceof McqQuestion) {
            return PAGE_MCQ;
        } else if (getItems().get(position) instanceof DndQuestion) {
            return PAGE_DND;
        } else {
            // Any other question class gets the base adapter's view type.
            return super.getItemViewType(position);
        }
    }

    public void showAnswers(int position, boolean show) {
        showedAnswers[position] = show;
        // Rebinds every page, since the flag changes how a page is drawn.
        notifyDataSetChanged();
    }

    @Override
    public void setItems(List<Question> questions) {
        super.setItems(questions);
        showedAnswers = new boolean[getItemCount()];
    }

    @Override
    public void setSelected(int position, boolean selected) {
        super.setSelected(position, selected);
    }

    @Override
    public boolean isShowAnswers(int position) {
        // A page shows answers if either this adapter's flag or the base adapter's rule says so.
        return showedAnswers[position] || super.isShowAnswers(position);
    }

    public void setAnswersListener(SelectionListener<Item> answersListener) {
        this.answersListener = answersListener;
    }

    public void setQuestionListener(QuestionListener questionListener) {
        this.questionListener = questionListener;
    }

    @Override
    public void onSelect(Question item, int position, boolean checked) {
        // Updates the base selection state, then forwards the event if an outer listener is set.
        setSelected(position, checked);
        if(questionListener != null) {
            questionListener.onSelect(item, position, checked);
        }
    }
}
