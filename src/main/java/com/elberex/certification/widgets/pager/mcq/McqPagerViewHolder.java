/*
 * Binds one question page of a pager. It shows the title, with "n/m" numbering when there is more
 * than one question, an optional description, and a grid of answer items from an
 * McqAnswersAdapter. The grid starts with COLUMN_MAX columns, and after each global layout it
 * takes a count between COLUMN_MIN and COLUMN_MAX based on the list's measured width. A span
 * lookup lets some item types fill a whole row. Selections from the adapter come back through
 * onSelect, which passes them on to the answers listener and, for toggle answers, to the question
 * listener. Each call to update binds a newly created adapter.
 */
package com.elberex.certification.widgets.pager.mcq;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.elberex.certification.R;
import com.elberex.certification.data.McqQuestion;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.ToggleAnswer;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.certification.widgets.answers.mcq.McqAnswersAdapter;
import com.elberex.certification.widgets.pager.QuestionListener;
import com.elberex.core.utils.StringUtils;

import java.util.Locale;

public class McqPagerViewHolder extends AnswersViewHolder<Question>
        implements SelectionListener<Item> {

    /**
     * Upper and lower bounds that getSpanCount clamps the computed column count to.
     */
    private final static int COLUMN_MAX = 5;
    private final static int COLUMN_MIN = 2;

    private final RecyclerView list;
    private final QuestionListener questionListener;
    private final SelectionListener<Item> answersListener;
    private final GridLayoutManager manager;
    /**
     * Not final because update swaps in a new adapter for every bind; the span lookup and onSelect
     * read whichever adapter is current.
     */
    private McqAnswersAdapter adapter = new McqAnswersAdapter(this);
    private TextView title;
    private TextView description;
    private final int questionCount;

    public McqPagerViewHolder(View itemView, QuestionListener questionListener, SelectionListener<Item> answersListener, int questionCount) {
        super(itemView);
        this.questionCount = questionCount;
        title = (TextView) itemView.findViewById(R.id.title);
        description = (TextView) itemView.findViewById(R.id.description);
        list = (RecyclerView) itemView.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setNestedScrollingEnabled(false);
        this.answersListener = answersListener;
        this.questionListener = questionListener;
        // Starts at COLUMN_MAX columns; the real count is applied once the layout listener below
        // runs.
        manager = new GridLayoutManager(list.getContext(), COLUMN_MAX);
        // The listener is never removed, so the span count is computed again after every layout
        // pass, for example after the page is resized.
        itemView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int spanCount = getSpanCount();
            manager.setSpanCount(spanCount);
        });
        manager.setSpanSizeLookup(spanSizeLookUp);
        list.setLayoutManager(manager);
    }

    /**
     * Divides the list's inner width by the square button size and clamps the result. Example:
     * width 1000px, padding 40px, button 200px gives 960 / 200 = 4.8, so 4 columns. Before
     * measurement the width is 0, so the result is 0 or negative and is clamped to 2.
     */
    private int getSpanCount() {
        int listWidth = list.getMeasuredWidth();
        int horizontalPadding = list.getPaddingLeft() + list.getPaddingRight();
        float buttonSizePx = list.getContext().getResources().getDimension(R.dimen.certification_square_size);
        int columnCount = (int) ((listWidth - horizontalPadding) / buttonSizePx);
        return Math.min(Math.max(columnCount, COLUMN_MIN), COLUMN_MAX);
    }

    // View types 1, 2 and 3 take the whole row; other items take a single column.
    private final GridLayoutManager.SpanSizeLookup spanSizeLookUp = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int i) {
            // Reads the manager's current span count, so full-row items stay full width after the
            // layout listener changes the column count.
            int spanCount = manager.getSpanCount();
            int viewType = adapter.getItemViewType(i);
            switch (viewType) {
                case 1:
                case 2:
                case 3:
                    return spanCount;
                default:
                    return 1;
            }
        }
    };


    @Override
    public void onSelect(Item item, int position, boolean isSelected) {
        if (answersListener != null) {
            answersListener.onSelect(item, position, isSelected);
        }
        // Only ToggleAnswer items notify the question listener, and they pass whether the adapter
        // currently has any selected item, not the single item's state.
        if (item instanceof ToggleAnswer && questionListener != null)
            questionListener.onSelect((Question) getActualItem(), getAdapterPosition(), adapter.hasSelectedItems());
    }

    @Override
    protected void update(Question question) {

        // A fresh adapter per bind means selections and flags from the question that was shown
        // before do not carry over to this one.
        adapter = new McqAnswersAdapter(this);
        list.setAdapter(adapter);

        String titleText = question.getTitle();
        // Example: at adapter position 2 with questionCount 10 the title becomes "3/10 Title".
        // With one question, the plain title is kept.
        if (questionCount > 1) {
            titleText = String.format(Locale.getDefault(),
                    "%d/%d %s",
                    getAdapterPosition() + 1,
                    questionCount,
                    titleText);
        }
        adapter.setAnswersEnabled(isEnabled());
        title.setText(titleText);
        if (StringUtils.isEmpty(question.getDescription())) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(question.getDescription());
        }
        // Checked before setItems, so the result comes from the adapter that was just created; in
        // that case the page view is scrolled back to the top.
        if (adapter.getItemCount() == 0) {
            itemView.scrollTo(0, 0);
        }
        // Only McqQuestion sets multiple-answer mode; other Question types keep the adapter's
        // default.
        if (question instanceof McqQuestion) {
            McqQuestion msq = (McqQuestion) question;
            adapter.setMultipleAnswers(msq.isMultipleAnswers());
        }
        // Items are set after the enabled and multiple-answer flags, and showAnswers is applied
        // last.
        adapter.setItems(question.getItems());
        adapter.showAnswers(isShowAnswers());
    }
}
