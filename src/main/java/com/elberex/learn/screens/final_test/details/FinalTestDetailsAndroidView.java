/*
 * Shows the results of an attempt as a single list page on the certification layout, with buttons
 * to retry the test or finish. Button clicks and item selections are passed to the presenter,
 * which decides where to navigate.
 */
package com.elberex.learn.screens.final_test.details;

import android.view.View;

import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.learn.R;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class FinalTestDetailsAndroidView extends CertificationAndroidView<FinalTestDetailsPresenter>
        implements View.OnClickListener, SelectionListener<Item> {
    private View again;

    @Inject
    public FinalTestDetailsAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected void bindView(View root) {
        super.bindView(root);

        View end = root.findViewById(R.id.end);
        again = root.findViewById(R.id.again);

        again.setOnClickListener(this);
        end.setOnClickListener(this);

        // Only one page exists, so swiping is turned off.
        setSwipeEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_final_test_details;
    }

    /**
     * Wraps all results into one synthetic question with id 0 and a hint title, so the pager built
     * for questions shows them as a single list page.
     */
    public void setListData(List<Answer> dataList){
        setData(Collections.singletonList(
                new Question<>(0, getContext().getString(R.string.common_questions_hint_text), dataList)));
    }

    @Override
    public String getTitle(){
        return null;
    }

    @Override
    public void setStatusText(String statusText) {
        // The given text, a training name from the presenter, goes into a formatted hint string
        // instead of being shown as it is.
        super.setStatusText(getContext().getString(R.string.learn_fin_test_details_hint_text, statusText));
    }

    public void showAgain(){
        again.setVisibility(View.VISIBLE);
    }

    public void hideAgain(){
        again.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v){
        // Dispatches on the clicked view's id, since the retry and end buttons share this one
        // listener.
        int i = v.getId();
        if (i == R.id.again) {
            getPresenter().againClick();
        } else if (i == R.id.end) {
            getPresenter().endClick();
        }
    }

    /**
     * The item and its selected state are ignored; questionId is passed on as the position to open
     * in the answers screen.
     */
    @Override
    public void onSelect(Item item, int questionId, boolean isSelected) {
        getPresenter().onQuestionClick(questionId);
    }
}
