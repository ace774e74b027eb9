/*
 * Decides what the welcome screen shows each time it appears, and routes its button actions. On
 * showed() it reads the configuration settings to toggle the registration button and checks the
 * support config to toggle the support entry. It then blanks the stored access and refresh tokens
 * and records a screen-name analytics event. Navigation methods delegate to the router. The
 * phone-support path sends two analytics events before dialing the configured support phone.
 */
package com.elberex.authorization.screens.main;

import com.elberex.authorization.AuthRouter;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.configuration.ConfigurationManager;
import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import java.util.Map;

import javax.inject.Inject;

public class AuthMainPresenter extends Presenter<AuthRouter, AuthMainAndroidView, AuthMainInteractor, ScreenArguments> {
    private final AnalyticTracker tracker;
    private final ConfigurationManager configuratorManager;
    private final AuthorizationMixPanelService mixPanelService;
    private final KeyValueStore store;
    @Inject
    public AuthMainPresenter(KeyValueStore store, ConfigurationManager configuratorManager, AnalyticTracker tracker, AuthorizationMixPanelService mixPanelService) {
        this.configuratorManager = configuratorManager;
        this.store = store;
        this.tracker = tracker;
        this.mixPanelService = mixPanelService;
    }

    @Override
    public void showed() {
        // Re-evaluated on every appearance, so a configuration change shows up the next time the
        // screen is shown.
        if(isRegistrationAvailable())
            getView().showRegistrationButton();
        else
            getView().hideRegistrationButton();

        // A null support config hides the support entry.
        if(configuratorManager.getSupport() == null) {
            getView().goneSupportLayout();
        } else {
                // The entry is hidden only when mail, phone and faq are all empty. Any single
                // non-empty contact keeps it visible; for example, only a faq value is enough.
                if (StringUtils.isEmpty(configuratorManager.getSupport().mail) &&
                        StringUtils.isEmpty(configuratorManager.getSupport().phone) &&
                        StringUtils.isEmpty(configuratorManager.getSupport().faq)) {
                    getView().goneSupportLayout();
                } else {
                    getView().visibleSupportLayout();
                }
        }
        // Tokens are blanked whether or not a support config exists.
        store.setString("access-token", "");
        store.setString("refresh-token", "");

        tracker.sendScreenName("экран_Приветствия");
    }



   public void startRegistrationScreen() {
       getRouter().startRegistrationScreen();
    }

    /**
     * Returns true only when the settings map exists and "is_registration_enabled" reads as true,
     * case-insensitively. A missing key gives null, which Boolean.valueOf turns into false, as it
     * does for "1" or "yes".
     */
    private boolean isRegistrationAvailable() {
        Map<String, String> settings = configuratorManager.getSettings();
        if (settings != null) {
            return Boolean.valueOf(settings.get("is_registration_enabled"));
        } else {
            return false;
        }
    }

    public void startSupportChooser() {
        getRouter().startSupportChooserScreen();
    }

    /**
     * Tracker and analytics events are sent before the router call, so they are recorded even if
     * dialing does not go ahead.
     */
    public void startPhoneSupport(){
        tracker.sendAction("auth_hot_line_btn");
        mixPanelService.sendSupportContactPhone();
        // The phone number is read from the current support config at call time, not cached from
        // showed().
        getRouter().makeCall(configuratorManager.getSupport().phone);
    }

    public void startLoginScreen() {
        getRouter().startLoginScreen();
    }
}
