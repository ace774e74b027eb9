/*
 * Shows the test-interrupt alert as a transparent layout and forwards its two taps to the
 * presenter. A tap on the popup root leads back, and the start button opens the test process.
 */
package com.elberex.attestation.screens.tests.process_alert;

import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elberex.attestation.R;
import com.elberex.screens.android.screen.base.AndroidView;

public class TestProcessAlertAndroidView extends AndroidView<TestProcessAlertPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_attesttaion_interupt;
    }

    @Override
    protected void bindView(View rootView) {
        rootView.findViewById(R.id.test_popup).setOnClickListener(v -> getPresenter().onRootClick());

        rootView.findViewById(R.id.start).setOnClickListener(v -> getPresenter().onStartClick());

        TextView messageView = rootView.findViewById(R.id.message);
        String message = getContext().getString(R.string.tests_test_interrupt_alert_text);
        // The message is parsed with Html.fromHtml so that markup in the string resource renders
        // as styled text rather than raw tags.
        messageView.setText(Html.fromHtml(message));
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.tests_details_test_title);
    }

    @Override
    public boolean isTransparent() {
        return true;
    }
}
