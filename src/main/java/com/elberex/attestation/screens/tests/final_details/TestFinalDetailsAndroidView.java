/*
 * Shows the per-question results of a finished test as one list and forwards clicks to the
 * presenter: the again button, the end button and a tapped row, whose position opens that answer's
 * details. The presenter decides whether the again button is shown or hidden.
 */
package com.elberex.attestation.screens.tests.final_details;

import android.view.View;

import com.elberex.attestation.R;
import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Answer;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.core.view.image.ImageHelper;

import java.util.Collections;
import java.util.List;

import javax.inject.Inject;

public class TestFinalDetailsAndroidView extends CertificationAndroidView<TestFinalDetailsPresenter> {

    private View againButton;

    @Inject
    public TestFinalDetailsAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        againButton = view.findViewById(R.id.again);
        View endButton = view.findViewById(R.id.end);

        againButton.setOnClickListener(v -> getPresenter().onAgainClick());
        endButton.setOnClickListener(v -> getPresenter().onEndButtonClick());

        // Swiping is turned off because all results sit on a single page.
        setSwipeEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_attestation_final_details;
    }

    @Override
    public void onSelect(Item item, int position, boolean selected) {
        // Only the row position is passed on; the item and the selected flag are ignored.
        getPresenter().onQuestionClick(position);
    }

    public void showAgain() {
        againButton.setVisibility(View.VISIBLE);
    }

    public void hideAgain() {
        againButton.setVisibility(View.GONE);
    }

    public void setListData(List<Answer> results) {
        // All answers are wrapped in one question with id 0 and a hint string as its text, so the
        // base view renders them as one list of rows.
        setData(Collections.singletonList(new Question<>(
                0,
                getContext().getString(R.string.common_questions_hint_text),
                results
        )));
    }
}
