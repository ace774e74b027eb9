/*
 * Drives the login screen. On view creation it fills the form from the last saved account, and
 * each time the screen is shown it empties the stored tokens. On submit it clears old login data,
 * records the login and sends the request, saving the account after a non-error response. It opens
 * the restore flow with itself as the callback, so credentials reload once a password is restored.
 */
package com.elberex.authorization.screens.login;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.screens.edit_password.RestorePasswordCallback;
import com.elberex.authorization.screens.login.common.CommonLoginPresenter;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.data.user.UserAccount;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.analytics.mixpanel.CoreMixPanelService;
import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;

import javax.inject.Inject;

public class LoginPresenter extends CommonLoginPresenter<AuthRouter, LoginAndroidView, LoginInteractor>
        implements RestorePasswordCallback {

    private final AuthorizationMixPanelService mixPanelService;
    private final AnalyticTracker tracker;

    @Inject
    public LoginPresenter(KeyValueStore appTemporaryStore,
                          UserVerificationStorage verificationStorage,
                          AppEventBus appEventBus,
                          ErrorHandler errorHandler,
                          AnalyticTracker tracker,
                          AuthorizationMixPanelService mixPanelService,
                          CoreMixPanelService coreMixPanelService) {
        super(errorHandler, verificationStorage, appTemporaryStore, appEventBus, coreMixPanelService, mixPanelService);
        this.tracker = tracker;
        this.mixPanelService = mixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        updateUserCredentials();
        mixPanelService.sendAuthorizationOpenScreen();
    }

    @Override
    public void showed() {
        super.showed();
        // Both tokens become empty strings every time the screen appears, so no earlier session
        // token stays in the store while this screen is shown.
        appStore.setString("access-token", "");
        appStore.setString("refresh-token", "");
        tracker.sendScreenName("Логин");
    }

    @Override
    protected void processRequest(String login, String password, boolean savePassword) {
        getView().fadeInProgress();
        getInteractor().clearLoginData();
        getInteractor().saveLastLogin(login);
        getInteractor().loginRequest(login, password)
                .doOnSuccess(bean -> {
                    // The account is saved only for a non-error response with a non-empty login.
                    // The password is stored only when savePassword is true; otherwise null goes
                    // in.
                    if (!bean.isError() && !StringUtils.isEmpty(login)) {
                        tracker.sendAction("auth_action_login");
                        getInteractor().saveAccount(login, savePassword ? password : null, savePassword);
                    }
                })
                .subscribe(getLoginObserver());
    }

    public void startRestoreScreen() {
        getInteractor().clearLoginData();
        getRouter().startRestorePhoneScreen(this);
    }

    @Override
    public void passwordWasRestored() {
        updateUserCredentials();
    }

    private void updateUserCredentials() {
        UserAccount userAccount = getInteractor().getLastAccount();
        // When the user chose to save the password, showing the password is not allowed.
        canShowPassword = !userAccount.isSavePasswordCheckBox();
        getView().setLoginPassword(userAccount.getLogin()
                , userAccount.getPassword()
                , ((userAccount.getPassword() == null && !getInteractor().isRootEnabled()) || userAccount.isSavePasswordCheckBox()));
        checkLoginButton(userAccount.getLogin(), userAccount.getPassword());
    }
}
