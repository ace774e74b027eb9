/*
 * List row that shows one question's text. The title view is found once in the constructor, so
 * refreshState only sets the text.
 */
package com.elberex.myteam.screens.answers.adapter;

import android.view.View;
import android.widget.TextView;

import com.elberex.myteam.R;
import com.elberex.myteam.data.beans.Question;
import com.elberex.myteam.screens.answers.AnswersPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * A question of the test under its answer's status.
 */
public class AnswerItemHolder extends ScreenViewHolder<Object, AnswersPresenter> {

    private final TextView title;

    public AnswerItemHolder(View itemView, AnswersPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
    }

    /**
     * Items arrive as Object, so binding any item that is not a Question here throws
     * ClassCastException; the adapter must give this holder only Question rows.
     */
    @Override
    public void refreshState(Object item) {
        title.setText(((Question) item).getQuestion());
    }
}
