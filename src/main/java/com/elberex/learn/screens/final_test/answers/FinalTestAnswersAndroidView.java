/*
 * Shows the answers of a finished final test on the shared certification layout, with answers
 * visible from binding and a back icon in the toolbar.
 */
package com.elberex.learn.screens.final_test.answers;

import android.view.View;

import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.learn.R;

import javax.inject.Inject;

public class FinalTestAnswersAndroidView extends CertificationAndroidView<FinalTestAnswersPresenter> {

    @Inject
    public FinalTestAnswersAndroidView(ImageHelper imageHelper) {super(imageHelper);}

    @Override
    protected void bindView(View root) {
        super.bindView(root);
        // Answers show as soon as the view binds, but the presenter later calls showAnswers with
        // the test's showCorrectAnswers setting, which can turn them off again.
        showAnswers(true);
        setToolbarIconResource(R.drawable.ic_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_certification;
    }
}
