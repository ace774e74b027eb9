/*
 * Shows the store's conditions as HTML in a WebView, with every close control routed to the
 * presenter. Behaviour splits on the injected tablet flag: on tablets the screen is transparent
 * and a tap on the surrounding frame closes it, while on phones the action bar's up indicator
 * becomes a close icon. The activity's toolbar shadow is hidden while this screen is shown and
 * restored when it is hidden.
 */
package com.elberex.gift_store.screens.conditions;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.Notifier;
import com.elberex.gift_store.R;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

public class ConditionsAndroidView extends AndroidView<ConditionsPresenter> {

    private final boolean isTablet;
    private WebView conditionsView;

    @Inject
    public ConditionsAndroidView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected void bindView(View rootView) {
        conditionsView = rootView.findViewById(R.id.conditions);
        Toolbar toolbar = rootView.findViewById(R.id.custom_toolbar);
        // The toolbar and close button are optional, since a layout may lack either one, so each
        // one is wired only if found.
        if (toolbar != null) {
            toolbar.setTitle(R.string.giftstore_rating_conditions_label);
            toolbar.setNavigationIcon(R.drawable.ic_close);
            toolbar.setNavigationOnClickListener(v -> getPresenter().onCloseClick());
        }
        View closeButton = rootView.findViewById(R.id.close);
        if (closeButton != null) {
            closeButton.setOnClickListener(v -> getPresenter().onCloseClick());
        }
        if (isTablet) {
            // On tablets the frame view is assumed to exist; without it this line throws.
            rootView.findViewById(R.id.frame).setOnClickListener(v -> getPresenter().onCloseClick());
        }
    }

    @Override
    public void showed() {
        super.showed();
        // On tablets the up indicator is left unchanged.
        if (!isTablet && getActionBar() != null) {
            getActionBar().setHomeAsUpIndicator(R.drawable.ic_close);
        }
        // Relies on the activity layout containing toolbar_shadow, and hided makes it visible
        // again.
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
    }

    @Override
    public void hided() {
        super.hided();
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.VISIBLE);
    }

    @Override
    public boolean isTransparent() {
        return isTablet;
    }

    @Override
    public String getTitle() {
        return getContext().getString(R.string.giftstore_rating_conditions_label);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_conditions;
    }

    public void showConditions(String data) {
        // The string is loaded as UTF-8 HTML with no base URL and no history URL.
        conditionsView.loadDataWithBaseURL(null, data, "text/html","UTF-8", null);
    }

    public void showToastNoNetwork() {
        Notifier.notify(getRoot(), R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG);
    }

    public void showToastNoConditions() {
        Notifier.notify(getRoot(), R.string.giftstore_file_rules_load_6001_error_text, Notifier.Length.LONG);
    }

}
