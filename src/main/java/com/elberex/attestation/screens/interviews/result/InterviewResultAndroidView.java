/*
 * Shows the finished interview's name and wires the end button to the presenter.
 */
package com.elberex.attestation.screens.interviews.result;

import android.view.View;
import android.widget.TextView;

import com.elberex.attestation.R;
import com.elberex.screens.android.screen.base.AndroidView;

/**
 * The finished interview's name, a thank-you text and the end button.
 */
public class InterviewResultAndroidView extends AndroidView<InterviewResultPresenter> {

    private TextView name;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_interview_result;
    }

    @Override
    protected void bindView(View rootView) {
        // name is assigned only in bindView. setName therefore needs bindView to have run first,
        // which holds when the presenter calls it from viewCreated.
        name = rootView.findViewById(R.id.title);
        // The end button calls onEndClick, which returns to the attestation home.
        rootView.findViewById(R.id.test_end).setOnClickListener(v -> getPresenter().onEndClick());
    }

    public void setName(String text) {
        name.setText(text);
    }
}
