/*
 * Renders one drag-and-drop question with a sliding check panel, a status line and a toolbar, and
 * forwards every user action to the presenter. The presenter drives it: updateData fills the
 * adapter, answer moves come back through onSelect, the check button calls showAnswers, and the
 * result is shown through the status, the end button or one of three dialogs whose continue button
 * calls onContinueTrainingClick. The views found in bindView are held in fields and used by every
 * later call, so bindView must run before any of them.
 */
package com.elberex.learn.screens.interaction.dnd;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import com.elberex.certification.data.Question;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.widgets.CertificationView;
import com.elberex.certification.widgets.StatusView;
import com.elberex.certification.widgets.ToolbarView;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.certification.widgets.pager.QuestionAdapter;
import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ImageHelper;
import com.elberex.core.view.image.ImageOptions;
import com.elberex.learn.R;
import com.elberex.screens.android.screen.base.AndroidView;

import java.util.List;

public class TrainingVideoTestDndAndroidView extends AndroidView<TrainingVideoTestDndPresenter> implements SelectionListener<Item> {

    private CertificationView certificationView;
    private View testCheckLayout;
    private View testContinueButton;
    private StatusView statusView;
    private View testCheckButton;
    private QuestionAdapter adapter;
    private ToolbarView toolbarView;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_test_content;
    }

    @Override
    protected void bindView(View view) {
        certificationView = view.findViewById(R.id.certification);
        testCheckLayout = view.findViewById(R.id.check_test);
        testCheckButton = view.findViewById(R.id.check);
        testContinueButton = view.findViewById(R.id.continue_training);
        // The check panel starts pushed down by its own layout height, out of its resting place,
        // and showCheckButton slides it back to 0. The layout params height is used because the
        // view has not been measured when it is bound.
        testCheckLayout.setTranslationY(testCheckLayout.getLayoutParams().height);
        toolbarView = view.findViewById(R.id.toolbar);
        statusView = view.findViewById(R.id.status);
        // Grading is done in the presenter, which then calls back into this view to show the
        // result.
        testCheckButton.setOnClickListener(v -> getPresenter().showAnswers());

        adapter = new QuestionAdapter(getContext());
        certificationView.setAdapter(adapter);
        // Drag-and-drop changes on the question's items arrive through onSelect.
        adapter.setAnswersListener(this);
        // The presenter supplies a single question, so moving between pages is not needed.
        certificationView.setScrollEnabled(false);
    }

    @Override
    public void showed() {
        super.showed();
        // The activity's toolbar shadow is hidden while this screen is shown and restored in
        // hided.
        final View shadowView = getActivity().findViewById(R.id.toolbar_shadow);
        shadowView.setVisibility(View.GONE);
    }

    @Override
    public void hided() {
        super.hided();
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.VISIBLE);
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void updateData(List<Question> question) {
        adapter.setItems(question);
    }

    public void showCheckButton() {
        // Cancelling first stops a running hide or show from fighting this one, and the listener
        // is cleared so one left by an earlier animation on the same animator does not fire.
        testCheckLayout.animate().cancel();

        testCheckLayout.animate().translationY(0)
                .setDuration(testCheckLayout.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(null)
                .start();
    }

    public void hideCheckButton() {
        testCheckLayout.animate().cancel();

        // getHeight is used here because by now the panel has been laid out.
        testCheckLayout.animate().translationY(testCheckLayout.getHeight()).setDuration(testCheckLayout.getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(null).start();
    }

    public void showStatus(boolean success) {
        statusView.setStatus(success);
    }

    /**
     * Swaps the check button for the continue button, which reports the given status to the
     * presenter.
     */
    public void showEndButton(boolean status) {
        testCheckButton.setVisibility(View.GONE);
        testContinueButton.setVisibility(View.VISIBLE);
        testContinueButton.setOnClickListener(v -> getPresenter().onContinueTrainingClick(status));
    }

    public void showAnswers() {
        adapter.showAnswers(true);
    }

    public void setupActionBar(Image logo) {
        new ImageHelper(getContext()).displayImage(toolbarView.getLogoView(), logo, new ImageOptions(Image.Size.ORIGIN));
    }

    public void showHint() {
        statusView.setTextCustom(R.string.learn_inter_drg_and_drop_hint_text);
    }

    @Override
    public void onSelect(Item data, int position, boolean selected) {
        // The presenter reassigns user answers across all items and decides whether the check
        // panel shows.
        getPresenter().onAnswerClick(data, selected);
    }

    /**
     * The dialog cannot be cancelled, so its continue button is the only way out, and it always
     * reports success. The score picks the plural form and also fills the text, for example 5
     * gives the plural form with 5 in it.
     */
    public void showPointsDialog(int scores) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(1); // Hide title
        dialog.setContentView(R.layout.dialog_hurray);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.setCancelable(false);
        TextView scoresText = dialog.findViewById(R.id.scores_text);
        scoresText.setText(getContext().getResources().getQuantityString(R.plurals.learn_passing_interactive_first_try_text, scores, scores));
        dialog.findViewById(R.id.continue_training).setOnClickListener(v -> {
            getPresenter().onContinueTrainingClick(true);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Shown when a required answer is wrong and the test was opened from the video; continue
     * reports failure.
     */
    public void showFromVideoIncorrectPopup() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(1); // Hide title
        dialog.setContentView(R.layout.dialog_incorrect_answer);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.findViewById(R.id.continue_training).setOnClickListener(v -> {
            getPresenter().onContinueTrainingClick(false);
            dialog.dismiss();
        });

        dialog.show();
    }

    public void disableAnswers() {
        adapter.setAnswersEnabled(false);
    }

    /**
     * Same as the video popup but with the menu layout, used when the test was opened from another
     * screen.
     */
    public void showFromMenuIncorrectPopup() {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(1); // Hide title
        dialog.setContentView(R.layout.dialog_incorrect_answer_menu);
        dialog.setCancelable(false);

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        dialog.findViewById(R.id.continue_training).setOnClickListener(v -> {
            getPresenter().onContinueTrainingClick(false);
            dialog.dismiss();
        });

        dialog.show();
    }

    public void showLogo() {
        toolbarView.showLogo();
    }

    public void showExitIcon() {
        toolbarView.setIconDrawable(R.drawable.ic_close);
        // The close icon goes through the presenter's back handling, which continues with the last
        // stored result.
        toolbarView.setOnBackClickListener(view -> getPresenter().onBackPressed());
    }
}
