/*
 * Binds a section row of the answers list, whose item is an AnswerStatus. Each of the three
 * statuses gets its own title string, text color and marker drawable. The row's expand control is
 * hidden once, when the holder is created.
 */
package com.elberex.myteam.screens.answers.adapter;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.AnswerStatus;
import com.elberex.myteam.screens.answers.AnswersPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class AnswerCategoryHolder extends ScreenViewHolder<Object, AnswersPresenter> {

    private final TextView title;
    private final View marker;

    public AnswerCategoryHolder(View itemView, AnswersPresenter presenter) {
        super(itemView, presenter);
        title = (TextView) itemView.findViewById(R.id.sectionTitle);
        marker = itemView.findViewById(R.id.marker);
        itemView.findViewById(R.id.expand).setVisibility(View.GONE);
    }

    /**
     * The item must be an AnswerStatus: any other type throws ClassCastException at the cast, and
     * a null one throws NullPointerException at the switch.
     */
    @Override
    public void refreshState(Object item) {
       AnswerStatus status = (AnswerStatus) item;
       switch (status){
           case NO_ANSWER:
                initViews(R.string.myteam_no_answer, R.color.disabled, R.drawable.shape_no_answer);
                break;
           case NOT_CORRECT:
               initViews(R.string.myteam_not_correct, R.color.wrong, R.drawable.failed);
               break;
           case CORRECT:
               initViews(R.string.myteam_correct, R.color.correct, R.drawable.passed);
               break;
       }
    }

    /**
     * Resources are resolved against the row's own context; the marker's background is replaced on
     * every bind, so a recycled row never keeps the previous status's drawable.
     */
    public void initViews(int titleRes, int colorRes, int markerRes){
        title.setText(itemView.getContext().getString(titleRes));
        title.setTextColor(ContextCompat.getColor(itemView.getContext(), colorRes));
        marker.setBackgroundDrawable(ContextCompat.getDrawable(itemView.getContext(),
                markerRes));
    }

}
