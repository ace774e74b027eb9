/*
 * Provides the shared frame for verification screens: it inflates the overlay layout, nests the
 * subclass's layout from getVerificationLayoutId into its container, and adds three tabs. The
 * close button hides the keyboard before it asks the presenter to go back. selectTab and
 * hideCloseButton work only after bindView has set their fields.
 */
package com.elberex.authorization.screens.verification;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elberex.authorization.R;
import com.elberex.authorization.views.ElberexTabView;
import com.elberex.core.screens.AuthCommonScrollAndroidView;

public abstract class VerificationAndroidView<PRESENTER extends VerificationPresenter>
        extends AuthCommonScrollAndroidView<PRESENTER> {

    /**
     * These indices follow the order of the addTab calls in bindView, so reordering those calls
     * changes which tab each constant selects.
     */
    protected static final int TAB_INFO = 0;
    protected static final int TAB_PHONE = 1;
    protected static final int TAB_EMAIL = 2;

    private ElberexTabView tabView;
    private View close;

    @Override
    protected int getLayoutId() {
        return R.layout.screen_auth_overlay;
    }

    @Override
    protected void bindView(View screenView) {
        ViewGroup container = screenView.findViewById(R.id.container);

        close = screenView.findViewById(R.id.close);
        close.setOnClickListener(v -> {
            hideKeyboard();
            getPresenter().onBackPressed();
        });

        LayoutInflater.from(getContext()).inflate(getVerificationLayoutId(), container, true);

        tabView = screenView.findViewById(R.id.tabs);
        tabView.addTab(R.string.auth_info_info_tab);
        tabView.addTab(R.string.auth_recovery_phone_tab_text);
        tabView.addTab(R.string.auth_support_email_text);
    }

    protected abstract int getVerificationLayoutId();

    protected void selectTab(int tab) {
        tabView.selectTab(tab);
    }

    protected void hideCloseButton() {
        close.setVisibility(View.GONE);
    }
}
