/*
 * Shows a review of one test attempt in the shared certification layout. It writes each question's
 * result into a status widget and appends a signed score to the text when the presenter passes
 * one.
 */
package com.elberex.attestation.screens.tests.answers;

import android.view.View;

import com.elberex.attestation.R;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.certification.widgets.StatusView;
import com.elberex.core.view.image.ImageHelper;

import java.util.Locale;

import javax.inject.Inject;

public class TestAnswersAndroidView extends CertificationAndroidView<TestAnswersPresenter> implements View.OnClickListener {

    private StatusView statusView;

    @Inject
    public TestAnswersAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        setToolbarIconResource(R.drawable.ic_back);
        // The status widget id comes from the certification module's R, not from this module's R.
        statusView = view.findViewById(com.elberex.certification.R.id.status);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certification;
    }

    /**
     * Neutral "answer given" status. With a score, the formatted string plus the signed score is
     * shown; without one, the plain string resource is shown.
     */
    public void showAnswered(Integer score) {
        if (score != null) {
            statusView.setTextCustom(formatResultScores(getContext().getString(R.string.common_test_answer_given_text), score));
        } else {
            statusView.setTextCustom(R.string.common_test_answer_given_text);
        }
    }

    /**
     * Correct or wrong status. With a score, the widget's own correct or wrong text is joined with
     * the score; without one, the widget chooses its default text from isOk.
     */
    public void showAnsweredStatus(boolean isOk, Integer score) {
        if (score != null) {
            String text = isOk ? statusView.getTextCorrect() : statusView.getTextWrong();
            statusView.setStatus(isOk, formatResultScores(text, score));
        } else {
            statusView.setStatus(isOk);
        }
    }

    private String formatResultScores(String message, int score) {
        // Only positive scores get an explicit plus sign, and negative ones carry their own minus.
        // For example, 3 gives "text, +3", -2 gives "text, -2" and 0 gives "text, 0".
        return String.format(Locale.getDefault(), "%s, %s%d", message, score > 0 ? "+" : "", score);
    }

    @Override
    protected boolean isProgressStatusVisible() {
        // Turns on the per-question progress markers that the presenter paints through
        // updateProgressStatus.
        return true;
    }
}
