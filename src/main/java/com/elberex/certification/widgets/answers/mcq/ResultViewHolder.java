/*
 * Row holder for one question in a result list. It marks the row and its title through selected
 * and activated states taken from the Result, picks the status text, appends the score and numbers
 * the row from its adapter position. Clicking the row reports the result to the listener with
 * selected set to false.
 */
package com.elberex.certification.widgets.answers.mcq;

import android.view.View;
import android.widget.TextView;

import com.elberex.certification.R;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.Result;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.SelectionListener;

import java.util.Locale;

public class ResultViewHolder extends AnswersViewHolder<Item> {

    private final View view;
    private final TextView title;
    private final TextView index;
    private final View comment;

    public ResultViewHolder(final View itemView, final SelectionListener<Item> listener) {
        super(itemView);
        view = itemView;
        title = itemView.findViewById(R.id.title);
        index = itemView.findViewById(R.id.index);
        comment = itemView.findViewById(R.id.comment);
        title.setEnabled(false);
        itemView.setOnClickListener(view -> listener.onSelect(getActualItem(), getAdapterPosition(), false));
    }

    @Override
    public void update(Item item) {
        if (item instanceof Result) {
            Result question = (Result) item;
            view.setSelected(question.isAnswered());
            // Activated marks an incorrect result on the row but a correct one on the title.
            view.setActivated(!question.isCorrect());
            title.setEnabled(!question.isAnswered());
            title.setSelected(question.isAnswered());
            title.setActivated(question.isCorrect());
            if (question.hasComment()) {
                comment.setVisibility(View.VISIBLE);
            } else {
                comment.setVisibility(View.GONE);
            }
            switch (question.getStatus()) {
                case CORRECT: {
                    title.setText(R.string.common_interrups_result_correct_button);
                    break;
                }
                case WRONG: {
                    title.setText(R.string.common_inter_result_not_correct_button);
                    break;
                }
                case NOT_ANSWERED: {
                    title.setText(R.string.common_no_answ_result_hint_text);
                    break;
                }
                case ANSWERED: {
                    title.setText(R.string.common_test_answer_given_text);
                    // An answered result with no verdict keeps its title unselected, overriding
                    // the answered state set above.
                    title.setSelected(false);
                    break;
                }
            }
            if (question.getScore() != null) {
                // The score gets an explicit plus sign when positive; for example, 2 gives
                // "<status>, +2", -1 gives "<status>, -1" and 0 gives "<status>, 0".
                title.setText(String.format(Locale.getDefault(), "%s, %s%d", title.getText(), question.getScore() > 0 ? "+" : "", question.getScore()));
            }
            // Numbering starts at 1, so position 0 shows "1.".
            index.setText(String.format(Locale.getDefault(), "%d.", getAdapterPosition() + 1));
        }
    }

}
