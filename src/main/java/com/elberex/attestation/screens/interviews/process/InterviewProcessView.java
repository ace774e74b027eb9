/*
 * Shows interview questions on top of the shared certification view and adds a check bar that
 * slides up to finish the interview. Keyboard visibility comes from a listener that is kept
 * registered while the root view is attached, and it is forwarded to the presenter, which decides
 * when the bar shows. Clicks and page changes close the keyboard first. The presenter also reads
 * the localized comment title and hint from here when it builds comment items.
 */
package com.elberex.attestation.screens.interviews.process;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.elberex.attestation.R;
import com.elberex.certification.screens.questions.base.CertificationAndroidView;
import com.elberex.core.view.image.ImageHelper;

import javax.inject.Inject;

import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.yslibrary.android.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.yslibrary.android.keyboardvisibilityevent.Unregistrar;

public class InterviewProcessView extends CertificationAndroidView
                                            <InterviewProcessPresenter>
                                        implements KeyboardVisibilityEventListener {

    /**
     * Starts shifted down by its layout height, hidden below its resting place, until
     * showCheckLayout moves it back to 0.
     */
    private View checkLayout;

    /**
     * Non-null while a keyboard listener is registered; the attach listener checks for null to
     * avoid registering twice.
     */
    private Unregistrar keyboardUnregistrar;

    @Inject
    public InterviewProcessView(ImageHelper imageHelper) {
        super(imageHelper);
    }

    @Override
    protected void bindView(View view) {
        super.bindView(view);
        checkLayout = (View) view.findViewById(R.id.check_test);
        view.findViewById(R.id.check).setOnClickListener(this);
        // Uses the declared layout height because the measured height can still be 0 before
        // layout.
        checkLayout.setTranslationY(checkLayout.getLayoutParams().height);
        setToolbarIconResource(R.drawable.ic_close);
        // Registered right away, so the first attach sees a non-null handle and skips registering.
        // Each detach unregisters and clears the handle, so a later attach registers again.
        keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(getActivity(), this);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                if (keyboardUnregistrar == null) {
                    keyboardUnregistrar = KeyboardVisibilityEvent.registerEventListener(
                            getActivity(), InterviewProcessView.this);
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (keyboardUnregistrar != null) {
                    keyboardUnregistrar.unregister();
                    keyboardUnregistrar = null;
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_interview_process;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The keyboard closes on every click, not only on the check button.
        hideKeyboard();
        if (v.getId() == R.id.check) {
            requestFinish();
        }
    }

    @Override
    protected void hideKeyboard(View view) {
        super.hideKeyboard(view);
        // Focus is also cleared so that no text field keeps the cursor after the keyboard closes.
        View currentFocus = getActivity().getCurrentFocus();
        if (currentFocus != null) {
            currentFocus.clearFocus();
        }
    }

    @Override
    public void onPageChanged(int position) {
        // The keyboard closes before the page switches.
        hideKeyboard();
        super.onPageChanged(position);
    }

    public void showChooseAnswerWithoutComment() {
        setStatusText(getContext().getString(R.string.tests_test_question_choose_the_only_answer));
    }

    public void showChooseAnswerWithComment() {
        setStatusText(getContext().getString(R.string.tests_interview_choose_answer_with_comment));
    }

    public void showChooseMultipleAnswer() {
        setStatusText(getContext().getString(R.string.tests_survey_question_choose_answers));
    }

    public void showCheckLayout() {
        // Any running slide is cancelled first so that quick show and hide calls don't leave the
        // bar halfway; a null listener clears any earlier one.
        checkLayout.animate().cancel();
        checkLayout.animate()
                .translationY(0f)
                .setDuration(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(null)
                .start();
    }

    public void hideCheckLayout() {
        checkLayout.animate().cancel();
        // Slides down by the current measured height, moving the bar fully below its resting
        // position.
        checkLayout.animate()
                .translationY(checkLayout.getHeight())
                .setDuration(getContext().getResources().getInteger(android.R.integer.config_shortAnimTime))
                .setListener(null)
                .start();
    }

    @Override
    protected boolean isProgressStatusVisible() {
        return true;
    }

    /**
     * The presenter uses this as the comment item's title, and getCommentHint supplies that item's
     * hint.
     */
    public String getCommentTitle() {
        return getContext().getResources().getString(R.string.tests_interview_question_comment_section_hint_text);
    }

    public String getCommentHint() {
        return getContext().getResources().getString(R.string.tests_interview_comment_hint);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The presenter is told about every change before the text is refreshed, so it can hide or
        // show the check bar.
        getPresenter().onKeyboardOpened(visible);
        if (visible) {
            // Re-set the focused text shortly after the keyboard opens, keeping the cursor position
            getRoot().postDelayed(() -> {
                View currentFocus = getActivity().getCurrentFocus();

                if (currentFocus instanceof EditText) {
                    EditText editText = (EditText) currentFocus;
                    int position = editText.getSelectionStart();
                    Editable editable = editText.getText();
                    editText.setText(editable);
                    // The cursor is clamped to the text length; for example, a saved position of
                    // 12 on a 10-character text becomes 10.
                    editText.setSelection(Math.min(position, editText.length()));
                }

            }, 50L);
        }
    }
}
