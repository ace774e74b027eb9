/*
 * Drives the support chooser from the support contacts in configuration. When the view is created,
 * it shows the call, email and FAQ options only for contacts that are non-empty, and each tap acts
 * on the matching value. An email tap is recorded by the tracker before the mail app launches with
 * system info attached, and by the second analytics service afterwards. Call and FAQ taps go
 * through the router.
 */
package com.elberex.core.screens.support_chooser;

import com.elberex.core.screens.BaseRouter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.utils.StringUtils;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.interactor.Interactor;
import com.elberex.screens.types.base.presenter.Presenter;

import javax.inject.Inject;

public class SupportChooserPresenter extends Presenter<BaseRouter, SupportChooserAndroidView, Interactor, ScreenArguments> {

    private final ConfigurationManager configuratorManager;
    private final AnalyticTracker tracker;
    private final EmailAppLauncher emailAppLauncher;
    private final AuthorizationMixPanelService mixPanelService;

    @Inject
    public SupportChooserPresenter(
            ConfigurationManager configuratorManager,
            AnalyticTracker tracker,
            EmailAppLauncher emailAppLauncher,
            AuthorizationMixPanelService mixPanelService
    ) {
        this.configuratorManager = configuratorManager;
        this.tracker = tracker;
        this.emailAppLauncher = emailAppLauncher;
        this.mixPanelService = mixPanelService;
    }

    /**
     * s becomes the email subject, while the launcher takes the address from configuration when it
     * was built.
     */
    public void onEmailClick(String s) {
        tracker.sendAction("auth_email_btn");
        emailAppLauncher.start(s, true);
        mixPanelService.sendSupportContactEmail();
    }

    /**
     * Closing the chooser is a plain back navigation.
     */
    public void removeSupportChooser() {
        getRouter().back();
    }

    @Override
    public void viewCreated() {
        // Each option is set to visible or gone explicitly, so the result does not depend on the
        // layout's defaults.
        super.viewCreated();

        if (StringUtils.isEmpty(configuratorManager.getSupport().phone)) {
            getView().goneCallIcon();
        } else {
            getView().visibleCallIcon();
        }
        if (StringUtils.isEmpty(configuratorManager.getSupport().mail)) {
            getView().goneMailIcon();
        } else {
            getView().visibleMailIcon();
        }
        if (StringUtils.isEmpty(configuratorManager.getSupport().faq)) {
            getView().goneFaqIcon();
        } else {
            getView().visibleFaqIcon();
        }
    }

    public void onFaqClick() {
        // Reachable only when faq is non-empty, since viewCreated hides the option otherwise; the
        // same holds for phone in onCallClick.
        getRouter().openLink(configuratorManager.getSupport().faq);
    }

    public void onCallClick() {
        getRouter().makeCall(configuratorManager.getSupport().phone);
    }

}
