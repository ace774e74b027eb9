/*
 * Presenter logic shared by login screens: it checks the form input, manages the
 * password-visibility flag, and handles the login result. Subclasses implement processRequest to
 * send the request, and they can subscribe getLoginObserver to it. On success the observer saves
 * the result through the interactor, records analytics, and routes to either the license screen or
 * the next step; on failure it shows an error through the view. Error texts come from ErrorHandler
 * through error codes.
 */
package com.elberex.authorization.screens.login.common;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.beans.requests.LoginRequestBean;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.data.api.ProfileBean;
import com.elberex.core.events.AppEventBus;
import com.elberex.core.events.CoreEvents;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.analytics.mixpanel.CoreMixPanelService;
import com.elberex.core.utils.StringUtils;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public abstract class CommonLoginPresenter<R extends AuthRouter, V extends CommonLoginAndroidView, I extends CommonLoginInteractor> extends Presenter<R, V, I, ScreenArguments> {
    protected final ErrorHandler errorHandler;
    private final UserVerificationStorage verificationStorage;
    protected final KeyValueStore appStore;
    protected final AppEventBus eventBus;
    /**
     * Only ever changes from false to true in this class, through setCanShowPassword, and the view
     * reads it to decide whether the password toggle appears.
     */
    protected boolean canShowPassword;
    private final CoreMixPanelService coreMixPanelService;
    private AuthorizationMixPanelService authMixPanelService;

    @Inject
    public CommonLoginPresenter(final ErrorHandler errorHandler,
                                final UserVerificationStorage verificationStorage,
                                final KeyValueStore appStore,
                                final AppEventBus eventBus,
                                final CoreMixPanelService coreMixPanelService,
                                final AuthorizationMixPanelService authMixPanelService) {
        super();
        this.errorHandler = errorHandler;
        this.verificationStorage = verificationStorage;
        this.appStore = appStore;
        this.eventBus = eventBus;
        this.coreMixPanelService = coreMixPanelService;
        this.authMixPanelService = authMixPanelService;
    }

    @Override
    public void viewCreated() {
        super.viewCreated();
        // User analytics properties are cleared when the view is created and again each time the
        // screen is shown, so no earlier user's properties remain on the login screen.
        coreMixPanelService.clearUserProperties();
    }

    @Override
    public void showed() {
        coreMixPanelService.clearUserProperties();
    }

    @Override
    public void hided() {
        // Re-masks the password whenever the screen is hidden.
        getView().hidePassword();
    }

    public void onSavePassClick(boolean isChecked) {
        // Checking the box on a device where root is enabled only shows a warning; the checkbox
        // value itself is left unchanged.
        if(isChecked && getInteractor().isRootEnabled()) {
            getView().showSecurityError();
        }
    }

    public void onBack() {
        getRouter().back();
    }

    /**
     * Latches the flag: a true argument while the flag is false sets it to true, and a false
     * argument never clears it.
     */
    public void setCanShowPassword(final boolean isPasswordEmpty) {
        if(!canShowPassword() && isPasswordEmpty)
            canShowPassword = true;
    }

    public boolean canShowPassword() {
        return canShowPassword;
    }

    /**
     * The button is enabled only when both fields are non-empty according to StringUtils.isEmpty.
     */
    public void checkLoginButton(final String login, final String password) {
        if(StringUtils.isEmpty(login) || StringUtils.isEmpty(password)) {
            getView().setButtonDisabled();
        } else {
            getView().setButtonEnabled();
        }
    }

    public void onButtonClick(final String login, final String password, boolean isSavePassword) {
        // The login is checked before the password, so when both are empty only the login error is
        // shown.
        if (login.length() == 0) {
            showError(50014, null, 0);
        } else if (password.length() == 0) {
            showError(50015, null, 0);
        } else {
            processRequest(login, password, isSavePassword);
        }
    }

    /**
     * Called only after both values have passed the non-empty checks in onButtonClick.
     */
    protected abstract void processRequest(final String login, final String password, final boolean isSavePassword);

    protected void showError(final int errorCode, final Object errorObject, final int contextCode) {
        final String errorText = errorHandler.getStringForErrorWithContext(errorCode, errorObject, contextCode);
        getView().showToast(errorText);
    }

    protected SingleObserver<LoginRequestBean> getLoginObserver() {
        return new SingleObserver<LoginRequestBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Registers the subscription with the presenter so it can be disposed together
                // with the presenter's other subscriptions.
                addDisposable(d);
            }

            @Override
            public void onSuccess(LoginRequestBean loginResultBean) {
                // The progress indicator is faded out before either the success path or the
                // failure path runs.
                getView().fadeOutProgress();
                if (loginResultBean.success != null) {
                    final ProfileBean profileBean = loginResultBean.success.profile;
                    if(profileBean == null) {
                        showError(loginResultBean.error.code, null, 0);
                        return;
                    }
                    // The previous id is read before saveLoginBean writes SP_PREVIOUS_ID, so a
                    // different account fires DataDrop; a default of -1 means a first login fires
                    // it for any id other than -1.
                    final int prevId = appStore.getInt("SP_PREVIOUS_ID", -1);
                    int newId = profileBean.id;
                    if (prevId != newId) {
                        eventBus.fireEventOnUiThread(new CoreEvents.DataDrop());
                    }
                    if (getInteractor() != null)
                        getInteractor().saveLoginBean(loginResultBean.success);
                    // The verification requirements are stored after the login data is saved, and
                    // routing happens only after analytics are sent.
                    verificationStorage.set(profileBean.needToVerify);
                    coreMixPanelService.setUserProperties();
                    authMixPanelService.sendAuthorizationLogin("Successful");
                    // A value of 1 opens the license screen; any other value goes to the splash or
                    // verification step.
                    if (loginResultBean.success.profile.needToAcceptLicense == 1) {
                        getRouter().startLicenseScreen();
                    } else {
                        getRouter().goToSplashOrVerification();
                    }
                } else {
                    if(loginResultBean.isError()) {
                        authMixPanelService.sendAuthorizationLogin(loginResultBean.error.message);
                    }
                    // Error code -1 shows the settings dialog instead of a toast; any other code
                    // gets a toast only when isError() is true.
                    if (loginResultBean.error.code == -1) {
                        getView().showSettingsError();
                    } else if(loginResultBean.isError()){
                            showError(loginResultBean.error.code, null, 0);
                        }
                    }
                }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                getView().fadeOutProgress();
                showError(50001, null, 0);
            }
        };

    }
}
