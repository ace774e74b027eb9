/*
 * Shows a rating's conditions as HTML in a WebView and sends every close gesture to the
 * presenter's onCloseClick. Close gestures are the toolbar navigation icon, a close button, and on
 * tablets the surrounding frame. While the screen is shown it hides the activity's toolbar shadow,
 * and it restores the shadow when hidden. The presenter fills it through showConditions or one of
 * the two toast methods.
 */
package com.elberex.rating.screens.conditions;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;

import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.Notifier;
import com.elberex.rating.R;
import com.elberex.screens.android.screen.base.AndroidView;

import javax.inject.Inject;

public class ConditionsAndroidView extends
        AndroidView<ConditionsPresenter> {

    private WebView conditionsView;
    private final boolean isTablet;

    @Inject
    public ConditionsAndroidView(@IsTablet boolean isTablet) {
        this.isTablet = isTablet;
    }

    @Override
    protected void bindView(View view) {
        // Must be bound before showConditions is called, since that method uses this field without
        // a check.
        conditionsView = view.findViewById(R.id.conditions);
        final Toolbar toolbar = view.findViewById(R.id.custom_toolbar);
        // The toolbar and the close button are optional in the layout, so each is wired only if
        // found.
        if (toolbar != null) {
            toolbar.setTitle(R.string.achievements_rating_conditions_label);
            toolbar.setNavigationIcon(R.drawable.ic_close);
            toolbar.setNavigationOnClickListener(v -> getPresenter().onCloseClick());
        }

        final View close = view.findViewById(R.id.close);
        if (close != null) {
            close.setOnClickListener(v -> getPresenter().onCloseClick());
        }

        // On tablets the screen is transparent (see isTransparent), so a tap on the frame around
        // the content closes it.
        if (isTablet) {
            view.findViewById(R.id.frame).setOnClickListener(v -> getPresenter().onCloseClick());
        }
    }

    @Override
    public void showed() {
        super.showed();
        // Paired with hided below, so the shadow is hidden only while this screen is visible.
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.GONE);
    }

    @Override
    public void hided() {
        super.hided();
        getActivity().findViewById(R.id.toolbar_shadow).setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_conditions;
    }

    public void showConditions(final String conditionsHtml) {
        // Loads the markup as UTF-8 text/html with null base and history URLs.
        conditionsView.loadDataWithBaseURL(null, conditionsHtml, "text/html", "UTF-8", null);
    }

    public void showToastNoNetwork() {
        Notifier.notify(getRoot(), R.string.achievements_data_dwnld_error_alert_text, Notifier.Length.LONG);
    }

    public void showToastNoConditions() {
        Notifier.notify(getRoot(), R.string.achievements_file_rules_load_6001_error, Notifier.Length.LONG);
    }

    @Override
    public boolean isTransparent() {
        // The same flag drives the frame click in bindView.
        return isTablet;
    }
}
