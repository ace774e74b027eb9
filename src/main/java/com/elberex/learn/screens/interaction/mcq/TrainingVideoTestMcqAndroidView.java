/*
 * Shows the single question built by the presenter and drives the bottom check panel, the end
 * button and the result dialogs. bindView finds the panel, buttons and toolbar, parks the panel
 * below its slot and turns swiping off. Answer selections arrive through onSelect and go to the
 * presenter. The presenter then calls back into showCheckButton, hideCheckButton, showEndButton,
 * the popups and showExitButton. Every button and dialog click is forwarded to the presenter
 * instead of being handled here.
 */
package com.elberex.learn.screens.interaction.mcq;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.elberex.certification.data.Question;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.certification.widgets.ToolbarView;
import com.elberex.certification.widgets.pager.QuestionListener;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.learn.R;

import javax.inject.Inject;

public class TrainingVideoTestMcqAndroidView extends CertificationAndroidView<TrainingVideoTestMcqPresenter> implements QuestionListener {

    private View testCheckButton;
    /**
     * Container that slides vertically to show or hide the check and continue buttons. It and the
     * other views are null until bindView runs.
     */
    private View testCheckLayout;
    private ToolbarView toolbarView;
    private View testContinueButton;

    @Inject
    public TrainingVideoTestMcqAndroidView(ImageHelper helper) {
        super(helper);
    }

    @Override
    protected void bindView(View v) {
        super.bindView(v);
        testCheckLayout = v.findViewById(R.id.check_test);
        testCheckButton = v.findViewById(R.id.check);
        testContinueButton = v.findViewById(R.id.continue_training);
        // Starts the panel shifted down by its layout height, which keeps it off-screen until
        // showCheckButton animates translationY to 0. The layout params are used because the
        // measured height is still 0 before layout.
        testCheckLayout.setTranslationY(testCheckLayout.getLayoutParams().height);
        toolbarView = v.findViewById(R.id.toolbar);
        testCheckButton.setOnClickListener(v1 -> {
            // The presenter sets a single question, so the current position indexes that one item.
            // The cast assumes the adapter holds Question instances.
            getPresenter().showAnswers((Question) getAdapter().getItems().get(getCurrentPosition()));
        });
        // With only one question there is nothing to page to, so swiping stays off.
        setSwipeEnabled(false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_test_content;
    }

    @Override
    public void onSelect(final Question item, final int position, boolean allAnswered) {
        // Only the all-answered flag is forwarded. The presenter reads the question itself when
        // the check button is pressed.
        getPresenter().onAnswerClick(allAnswered);
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void showCheckButton() {
        // The animator is shared per view, so the running animation is cancelled and any old
        // listener is cleared. The show and hide animations then never overlap, and each starts
        // from the current offset.
        testCheckLayout.animate().cancel();
        testCheckLayout.animate().
                translationY(0f).
                setDuration(testCheckLayout.getResources().getInteger(android.R.integer.config_shortAnimTime)).
                setListener(null).
                start();
    }

    public void hideCheckButton() {
        testCheckLayout.animate().cancel();
        testCheckLayout.animate().
                translationY(testCheckLayout.getHeight()).
                setDuration(testCheckLayout.getResources().getInteger(android.R.integer.config_shortAnimTime)).
                setListener(null).
                start();
    }

    /**
     * Swaps the check button for the continue button. status is captured by the listener and
     * passed unchanged to onEndTestPopupClick.
     */
    public void showEndButton(boolean status) {
        testCheckButton.setVisibility(View.GONE);
        testContinueButton.setVisibility(View.VISIBLE);
        testContinueButton.setOnClickListener(v -> {
            getPresenter().onEndTestPopupClick(status);
        });
    }

    public void showOneAnswerHint() {
        setStatusText(getContext().getString(R.string.learn_mcq_title_action_bar_single));
    }

    public void showMultiAnswersHint() {
        setStatusText(getContext().getString(R.string.learn_mcq_select_cor_anwrs_hint_text));
    }

    public void showPointsDialog(int count) {
        // The dialog is not cancelable, so back presses and outside taps cannot dismiss it;
        // continue is the only exit, and it always reports a result.
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_hurray);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        TextView scoresTextView = dialog.findViewById(R.id.scores_text);
        // count is both the plural selector and the formatted argument; for example, 5 picks the
        // plural form for five and inserts 5.
        scoresTextView.setText(getContext().getResources().getQuantityString(R.plurals.learn_passing_interactive_first_try_text, count, count));
        dialog.findViewById(R.id.continue_training).setOnClickListener(view -> {
            getPresenter().onEndTestPopupClick(true);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * Same dialog setup as the points dialog, but continue reports false.
     */
    public void showFromVideoIncorrectPopup() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incorrect_answer);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.findViewById(R.id.continue_training).setOnClickListener(view -> {
            getPresenter().onEndTestPopupClick(false);
            dialog.dismiss();
        });
        dialog.show();
    }

    /**
     * The presenter chooses this variant when the arguments carry a fromScreen. Its continue also
     * reports false.
     */
    public void showFromMenuIncorrectPopup() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_incorrect_answer_menu);
        dialog.setCancelable(false);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.findViewById(R.id.continue_training).setOnClickListener(view -> {
            getPresenter().onEndTestPopupClick(false);
            dialog.dismiss();
        });
        dialog.show();
    }

    public void showExitButton() {
        // Replaces the toolbar icon with a close icon and routes taps to onBackClick, which leaves
        // with the presenter's current success flag.
        toolbarView.setIconDrawable(R.drawable.ic_close);
        toolbarView.setOnBackClickListener(v -> {
            getPresenter().onBackClick();
        });
    }
}
