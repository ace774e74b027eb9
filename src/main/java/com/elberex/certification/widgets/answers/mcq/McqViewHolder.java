/*
 * Row holder for a text answer that toggles on tap. A tap asks the listener to flip the current
 * adapter selection. On bind it mirrors that selection into the McqAnswer and into the view's
 * selected, activated and enabled states.
 */
package com.elberex.certification.widgets.answers.mcq;

import android.view.View;
import android.widget.TextView;

import com.elberex.certification.R;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.data.answers.McqAnswer;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.SelectionListener;

public class McqViewHolder extends AnswersViewHolder<Item> {

    private final TextView answer;

    public McqViewHolder(View itemView, final SelectionListener<Item> listener) {
        super(itemView);
        answer = itemView.findViewById(R.id.title);
        answer.setOnClickListener(view -> {
            McqAnswer mcqAnswer = (McqAnswer) getActualItem();
            // Both the model flag and the request use the selection as it was before the tap; the
            // next bind resets the model from the adapter's selection.
            mcqAnswer.setSelected(!isSelected());
            listener.onSelect(getActualItem(), getAdapterPosition(), !isSelected());
        });
    }

    @Override
    public void update(Item item) {
        if (item instanceof McqAnswer) {
            McqAnswer mcqAnswer = (McqAnswer) item;
            mcqAnswer.setSelected(isSelected());
            answer.setText(mcqAnswer.getAnswer());
            answer.setSelected(mcqAnswer.isSelected());
            answer.setActivated(isShowAnswers() && mcqAnswer.isCorrectAnswer());
            answer.setEnabled(!isShowAnswers());
        }
    }
}
