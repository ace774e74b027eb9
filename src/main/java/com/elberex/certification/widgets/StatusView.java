/*
 * Marks a question's result through the view's selected and activated flags and sets the line's
 * text. The int overloads change only the flags, setTextCustom changes only the text, and the
 * boolean overloads change both.
 */
package com.elberex.certification.widgets;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.widget.TextView;

import com.elberex.certification.R;

/**
 * The line under a question telling its state: correct (selected), wrong (activated), or a
 * neutral text.
 */
public class StatusView extends TextView {
    public static final int STATUS_NONE = 0;
    public static final int STATUS_CORRECT = 1;
    public static final int STATUS_WRONG = 2;
    public static final int STATUS_TEXT = 3;

    public StatusView(Context context) {
        super(context);
    }

    public StatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * At most one flag is on: STATUS_CORRECT sets selected and STATUS_WRONG sets activated, while
     * any other number clears both and keeps the current text.
     */
    public void setStatus(int status) {
        setSelected(status == STATUS_CORRECT);
        setActivated(status == STATUS_WRONG);
    }

    public void setStatus(boolean correct) {
        // With no text given, it uses the resource strings for correct and not correct.
        setStatus(correct, correct ? getTextCorrect() : getTextWrong());
    }

    public void setStatus(boolean correct, String text) {
        setStatus(correct ? STATUS_CORRECT : STATUS_WRONG);
        setText(text);
    }

    /**
     * Keeps the text and turns off only the flags.
     */
    public void clearStatus() {
        setStatus(STATUS_NONE);
    }

    public void setTextCustom(@StringRes int text) {
        setText(text);
    }

    public void setTextCustom(String text) {
        setText(text);
    }

    public String getTextCorrect() {
        return getContext().getString(R.string.common_interrups_result_correct_button);
    }

    public String getTextWrong() {
        return getContext().getString(R.string.common_inter_result_not_correct_button);
    }
}
