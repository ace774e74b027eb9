/*
 * Drives the registration screen through the shared login presenter. On view creation it disables
 * the button, allows showing the password and reports the page opening to analytics. On submit it
 * fades in progress and sends the registration request. For a non-error response with a non-empty
 * login, it clears old login data, stores the login and saves the account before the shared
 * observer handles the result.
 */
package com.elberex.authorization.screens.login;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.screens.login.common.CommonLoginPresenter;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.analytics.mixpanel.CoreMixPanelService;
import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;

public class RegistrationPresenter extends CommonLoginPresenter<AuthRouter, RegistrationAndroidView, RegistrationInteractor> {

    private final AuthorizationMixPanelService mixPanelService;
    private final AnalyticTracker analyticTracker;

    @Inject
    public RegistrationPresenter(KeyValueStore appTemporaryStore,
                                 UserVerificationStorage verificationStorage,
                                 AppEventBus appEventBus,
                                 ErrorHandler errorHandler,
                                 AnalyticTracker analyticTracker,
                                 AuthorizationMixPanelService authorizationMixPanelService,
                                 CoreMixPanelService coreMixPanelService) {
        super(errorHandler, verificationStorage, appTemporaryStore, appEventBus, coreMixPanelService, authorizationMixPanelService);
        this.analyticTracker = analyticTracker;
        mixPanelService = authorizationMixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        getView().setButtonDisabled();
        // Login decides this from the saved account, but registration always lets the password be
        // shown.
        setCanShowPassword(true);
        mixPanelService.sendRegistrationOpenPage();
    }

    @Override
    protected void processRequest(String login, String password, boolean savePassword) {
        getView().fadeInProgress();
        getInteractor().registrationRequest(login, password)
                .doOnSuccess(bean -> {
                    if (!bean.isError()) {
                        if (!StringUtils.isEmpty(login)) {
                            analyticTracker.sendAction("auth_register");
                            // Old login data is cleared here only after a successful registration,
                            // while the login flow clears it before sending.
                            getInteractor().clearLoginData();
                            getInteractor().saveLastLogin(login);
                            // The password is stored only when savePassword is true; otherwise
                            // null is saved with the flag false.
                            getInteractor().saveAccount(login, savePassword ? password : null, savePassword);
                        }
                    }
                })
                .subscribe(getLoginObserver());
    }
}
