/*
 * Test-taking view that shows questions as pages, with swiping off, and a bottom bar of four
 * buttons: inactive, check, continue and finish. Each show method leaves exactly one of them
 * visible. Clicks on the three active buttons are throttled and sent through onClick to the
 * presenter with the current page and its question. From bindView until destroy, it reports
 * soft-keyboard changes to the presenter and restores the caret in a focused text field once the
 * keyboard opens.
 */
package com.elberex.attestation.screens.tests.process;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.elberex.attestation.R;
import com.elberex.certification.data.Question;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.core.view.ElberexButton;
import com.elberex.core.view.image.ImageHelper;
import com.jakewharton.rxbinding2.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class AttestationAndroidView extends CertificationAndroidView<AttestationPresenter> implements KeyboardVisibilityEventListener {

    /**
     * The three active buttons are layouts that take clicks. The inactive button only shows a
     * label, which the setInactive methods choose.
     */
    private ViewGroup buttonCheck;
    private ViewGroup buttonContinue;
    private ViewGroup buttonFinishTest;
    private ElberexButton buttonInactive;
    private View checkLayout;

    /**
     * Kept so that destroy can end the keyboard registration made in bindView.
     */
    private Unregistrar keyboardUnregistrar;

    @Inject
    public AttestationAndroidView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);

        checkLayout = view.findViewById(R.id.check_test);
        buttonInactive = view.findViewById(R.id.button_check_inactive);
        buttonCheck = (RelativeLayout) view.findViewById(R.id.button_check_active);
        buttonContinue = (RelativeLayout) view.findViewById(R.id.button_continue);
        buttonFinishTest = (RelativeLayout) view.findViewById(R.id.button_test_finish);

        // throttleFirst passes the first click and drops further clicks for one second, so a quick
        // double tap cannot check, advance or finish twice.
        RxView.clicks(buttonContinue)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(action -> onClick(buttonContinue));
        RxView.clicks(buttonFinishTest)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(action -> onClick(buttonFinishTest));
        RxView.clicks(buttonCheck)
                .throttleFirst(1, TimeUnit.SECONDS)
                .subscribe(action -> onClick(buttonCheck));

        // Pages are not changed by swiping, and the toolbar shows a close icon.
        setSwipeEnabled(false);
        setToolbarIconResource(R.drawable.ic_close);
        // Keyboard events drive onVisibilityChanged, which tells the presenter when the keyboard
        // opens or closes, until the screen is destroyed.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), this);


    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_test;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The keyboard is hidden before any button action runs.
        hideKeyboard();
        int i = v.getId();
        if (i == R.id.button_check_active) {
            // Check sends the question on the current page, taken from the adapter items, together
            // with that page index.
            getPresenter().onCheckClick((Question) getAdapter()
                    .getItems()
                    .get(getCurrentPosition()), getCurrentPosition());
        } else if (i == R.id.button_continue) {
            // Continue asks for the next page index; from page 2 it passes 3.
            getPresenter().onRightClick(getCurrentPosition() + 1);
        } else if (i == R.id.button_test_finish) {
            // Finish hands over every adapter item, not only the current one.
            getPresenter().onFinish(getAdapter().getItems());
        }
    }

    @Override
    public void onPageChanged(int position) {
        super.onPageChanged(position);
        // The keyboard is closed on each page change, so a keyboard opened on one page does not
        // stay open on the next.
        hideKeyboard();
    }

    public void setInactiveNextButton() {
        buttonInactive.setText(R.string.common_next_button_text);
    }

    public void setInactiveCheckButton() {
        buttonInactive.setText(R.string.common_interrups_check_button);
    }

    /**
     * Each show method makes one of the four buttons visible and sets the other three to gone.
     */
    public void showInactiveButton() {
        buttonInactive.setVisibility(View.VISIBLE);
        buttonCheck.setVisibility(View.GONE);
        buttonContinue.setVisibility(View.GONE);
        buttonFinishTest.setVisibility(View.GONE);
    }

    public void showCheckButton() {
        buttonInactive.setVisibility(View.GONE);
        buttonCheck.setVisibility(View.VISIBLE);
        buttonContinue.setVisibility(View.GONE);
        buttonFinishTest.setVisibility(View.GONE);
    }

    public void showContinueButton() {
        buttonInactive.setVisibility(View.GONE);
        buttonCheck.setVisibility(View.GONE);
        buttonContinue.setVisibility(View.VISIBLE);
        buttonFinishTest.setVisibility(View.GONE);
    }

    public void showFinishButton() {
        buttonInactive.setVisibility(View.GONE);
        buttonCheck.setVisibility(View.GONE);
        buttonContinue.setVisibility(View.GONE);
        buttonFinishTest.setVisibility(View.VISIBLE);
    }

    public void setHintMultipleAnswer() {
        setStatusText(getContext().getString(R.string.tests_test_question_choose_multiple_answers));
    }


    /**
     * Left empty, so the base view's arrows are never updated on this screen.
     */
    @Override
    public void updateArrows() {
        //NOP
    }

    @Override
    public String getTitle() {
        return null;
    }

    public void setHintOneAnswer() {
        setStatusText(getContext().getString(R.string.tests_test_question_choose_the_only_answer));
    }

    public void showCheckLayout() {
        checkLayout.setVisibility(View.VISIBLE);
    }

    public void hideCheckLayout() {
        checkLayout.setVisibility(View.GONE);
    }

    public void showAnswerToolbar(int page, boolean answered) {
        updateProgressStatus(page, answered ? -1 : -2);
    }

    public void setHintWriteAnswer() {
        setStatusText(getContext().getString(R.string.common_enter_answer_hint_text));
    }

    @Override
    public void destroy() {
        super.destroy();
        // The null check covers destroy running when bindView never registered the listener.
        if (keyboardUnregistrar != null) {
            keyboardUnregistrar.unregister();
        }
    }

    @Override
    protected boolean isProgressStatusVisible() {
        return true;
    }

    @Override
    public void onVisibilityChanged(boolean isOpen) {
        // The presenter hears of every change, open or closed, before any caret work is done.
        getPresenter().onKeyboardOpened(isOpen);
        if (isOpen) {
            // Posted to run after the current message, once the view has dealt with the keyboard
            // change.
            getRoot().post(() -> {
                Activity activity = getActivity();
                final View focusView = activity.getCurrentFocus();
                if (focusView instanceof EditText) {
                    EditText editText = (EditText) focusView;
                    int selection = editText.getSelectionStart();
                    // Setting the text to itself and then putting back the old selection start
                    // keeps the caret where it was, capped at the text length.
                    editText.setText(editText.getText());
                    editText.setSelection(Math.min(selection, editText.length()));
                }
            });
        }
    }
}
