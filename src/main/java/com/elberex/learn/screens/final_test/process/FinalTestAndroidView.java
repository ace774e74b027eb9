/*
 * Shows the test being taken, one question at a time, with swiping off and a close icon. A check
 * panel slides up from the bottom once the presenter reports that all questions are answered.
 * Tapping the panel's button asks the base view to finish the test.
 */
package com.elberex.learn.screens.final_test.process;

import android.view.View;
import android.view.ViewGroup;

import com.elberex.certification.data.answers.Item;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.core.services.Notifier;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.learn.R;

import javax.inject.Inject;

public class FinalTestAndroidView extends CertificationAndroidView<FinalTestPresenter> implements View.OnClickListener, SelectionListener<Item> {
    private ViewGroup checkLayout;

    @Inject
    public FinalTestAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected void bindView(View root) {
        super.bindView(root);

        checkLayout = root.findViewById(R.id.check_test);
        View checkTest = root.findViewById(R.id.check);
        checkTest.setOnClickListener(this);

        // The panel starts pushed down by its layout height, out of sight, until showCheckLayout
        // slides it back to 0.
        checkLayout.setTranslationY(checkLayout.getLayoutParams().height);

        setSwipeEnabled(false);
        setToolbarIconResource(R.drawable.ic_close);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_final_test;
    }

    public void showToastCantGoNextQuestion(){
        Notifier.notify(getRoot(), R.string.learn_test_one_answer_hint_text, Notifier.Length.LONG);
    }

    public void showCheckLayout(){

        // Cancelling first stops a running hide animation so quick show and hide calls don't
        // fight, and the null listener clears any listener left from earlier.
        checkLayout.animate().cancel();
        checkLayout.animate().translationY(0).setDuration(getContext().getResources()
                .getInteger(android.R.integer.config_shortAnimTime)).setListener(null).start();

    }

    public void hideCheckLayout(){
        checkLayout.animate().cancel();
        // Hiding uses the measured height, while the first placement used the layout-params
        // height, because getHeight is still 0 before the view is laid out.
        checkLayout
                .animate()
                .translationY(checkLayout.getHeight())
                .setDuration(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime)).setListener(null).start();
    }

    public void setHintMultipleAnswer(){
        setStatusText(getContext().getString(R.string.learn_fin_test_chos_answers_hint_text));
    }

    public void setHintOneAnswer(){
        setStatusText(getContext().getString(R.string.learn_fin_test_chos_answer_hint_text));
    }

    @Override
    public void onClick(View view) {
        // The base click handling runs first; a tap on the check button then becomes a finish
        // request.
        super.onClick(view);
        if (view.getId() == R.id.check) {
            requestFinish();
        }
    }
}
