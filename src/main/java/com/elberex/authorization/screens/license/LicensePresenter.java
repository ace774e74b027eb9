/*
 * Drives the license step of authorization. On show it loads the license text; if the text is
 * empty or the request fails, it toasts an error and sends the user back to login. Accepting
 * records the read time, calls the accept request and, on success, lets the router choose between
 * splash and verification. Refusing with back clears tokens, logs the refusal and also returns to
 * login. Every request registers its subscription through addDisposable and hides progress on each
 * outcome.
 */
package com.elberex.authorization.screens.license;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.beans.requests.LicenseRequestBean;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.IsTablet;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.view.LogoController;
import com.elberex.screens.ScreenArguments;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class LicensePresenter extends Presenter<AuthRouter, LicenseAndroidView, LicenseInteractor, ScreenArguments> {

    private ErrorHandler errorHandler;
    private final AnalyticTracker tracker;
    private final AuthorizationMixPanelService mixPanelService;
    private final boolean isTablet;
    private final LogoController logoController;

    @Inject
    public LicensePresenter(ErrorHandler errorHandler,
                            AnalyticTracker tracker,
                            AuthorizationMixPanelService mixPanelService,
                            @IsTablet boolean isTablet,
                            LogoController logoController) {
        this.errorHandler = errorHandler;
        this.tracker = tracker;
        this.mixPanelService = mixPanelService;
        this.isTablet = isTablet;
        this.logoController = logoController;
    }

    @Override
    public void showed() {
        tracker.sendScreenName("Лицензия");
        // Tablets show the company logo on this screen while phones hide it.
        if (isTablet) {
            logoController.showCompanyLogo();
        } else {
            logoController.hideLogo();
        }
    }

    @Override
    public void hided() {

    }

    public void showLicense() {
        getView().fadeInProgress();
        getInteractor().licenseRequest()
                .subscribe(licenseObserver());
    }

    public void acceptLicense() {
        // sendLicenseReadTime is paired with setLicenceReadTime, which runs when the text is
        // displayed.
        mixPanelService.sendLicenseReadTime();
        getView().fadeInProgress();
        getInteractor().acceptLicenseRequest()
                .subscribe(acceptLicenseObserver());
    }

    public void clearTokens() {
        getInteractor().clearTokens();
    }

    private SingleObserver<BaseElberexBean<Integer, Object>> acceptLicenseObserver() {
        return new SingleObserver<BaseElberexBean<Integer, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseElberexBean<Integer, Object> bean) {
                // Progress is hidden on both branches and in onError, because this observer, not
                // the stream, is responsible for fading it out.
                if (bean.isError()) {
                    showError(bean.error.code, null, 0);
                    getView().fadeOutProgress();
                } else {
                    getRouter().goToSplashOrVerification();
                    getView().fadeOutProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                showError(50001, null, 0);
                getView().fadeOutProgress();
            }
        };
    }

    private void showError(int errorCode, Object data, int mask) {
        String result = errorHandler.getStringForErrorWithContext(errorCode, data, mask);
        getView().showToast(result);
    }

    private SingleObserver<LicenseRequestBean> licenseObserver() {
        return new SingleObserver<LicenseRequestBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(LicenseRequestBean bean) {

                // A blank or whitespace-only license counts as a failure just like an API error,
                // and on failure the user leaves the screen instead of seeing an empty page.
                if (bean.isError() || bean.success.getLicense() == null || bean.success.getLicense().trim().length() == 0) {
                    showError(40025, null, 0);
                    getView().fadeOutProgress();
                    getRouter().goBackAndStartLogin();
                } else {
                    mixPanelService.setLicenceReadTime();
                    getView().showLicense(bean.success.getLicense());
                    getView().fadeOutProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                // Unlike the success path, a transport error routes away first and then toasts
                // error code 50001.
                getRouter().goBackAndStartLogin();
                showError(50001, null, 0);
                getView().fadeOutProgress();
            }
        };
    }

    public void onBackPressed() {
        // Tokens are cleared before leaving, so returning to login starts without the session that
        // reached this screen.
        clearTokens();
        tracker.sendAction("auth_license_refuse_btn");
        getRouter().goBackAndStartLogin();
    }

}
