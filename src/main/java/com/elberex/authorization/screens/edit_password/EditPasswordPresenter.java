/*
 * Runs the new-password screen. It allows save only when both fields are non-empty, checks that
 * they match, then posts the password with the type, login and code from the screen arguments. The
 * reply arrives on the injected main-thread scheduler, is logged to analytics, and is shown as a
 * toast or a success dialog.
 */
package com.elberex.authorization.screens.edit_password;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.utils.StringUtils;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Scheduler;

import javax.inject.Inject;

public class EditPasswordPresenter extends Presenter<AuthRouter, EditPasswordAndroidView, EditPasswordInteractor, EditPasswordArguments> {

    private final ErrorHandler errorHandler;
    private final Scheduler mainThread;
    private final AuthorizationMixPanelService mixPanelService;

    @Inject
    public EditPasswordPresenter(ErrorHandler errorHandler, @MainThread Scheduler mainThread, AuthorizationMixPanelService mixPanelService) {
        super();
        this.errorHandler = errorHandler;
        this.mainThread = mainThread;
        this.mixPanelService = mixPanelService;
    }

    @Override
    public void showed() {
        getView().hidePassword();
    }

    public void onCloseClick() {
        getRouter().goBackAndStartLogin();
    }

    /**
     * Enables save only when neither string is empty by StringUtils.isEmpty. For example, ("abc",
     * "") disables it, while ("abc", "x") enables it even though the two differ, because matching
     * is checked in onSaveClick.
     */
    public void onInputValidatePasswords(String password, String repeatPassword) {
        if (StringUtils.isEmpty(password) || StringUtils.isEmpty(repeatPassword)) {
            getView().disableSaveButton();
        } else {
            getView().enableSaveButton();
        }
    }

    public void onSaveClick(String password, String repeatPassword) {
        // The comparison is exact and case-sensitive, so "Abc" and "abc" give the mismatch toast
        // and no request is sent.
        if (!password.equals(repeatPassword)) {
            getView().showPasswordNotMatchToast();
        } else {
            getInteractor().saveRecoveryPassword(getArguments().getType(), getArguments().getInput(), getArguments().getCode(), password)
                    .observeOn(mainThread)
                    .doOnSubscribe(disposable -> {
                        // Registering the subscription lets the presenter dispose it along with
                        // its other subscriptions, and the progress indicator appears before the
                        // request runs.
                        addDisposable(disposable);
                        getView().fadeInProgress();
                    })
                    .doFinally(() -> getView().fadeOutProgress())
                    .subscribe(
                            value -> {
                                // A response can arrive normally yet still carry an error; its
                                // message goes to analytics and its code selects the toast text.
                                if (value.isError()) {
                                    mixPanelService.sendRestorePasswordChange(value.error.message);
                                    showError(value.error.code);
                                } else {
                                    mixPanelService.sendRestorePasswordChange("Successful");
                                    // The account store is updated before the success dialog is
                                    // shown and before the callback runs, and the arguments may
                                    // not hold a callback at all.
                                    getInteractor().clearPassword();
                                    getView().showAlertSuccess();
                                    RestorePasswordCallback restoreCallback = getArguments().getRestoreCallback();
                                    if (restoreCallback != null) {
                                        restoreCallback.passwordWasRestored();
                                    }
                                }
                            },
                            this::onError
                    );
        }
    }

    private void onError(Throwable value) {
        showError(50001);
    }

    protected void showError(int code) {
        String errorMessage = errorHandler.getStringForErrorWithContext(code, null, 0);
        getView().showToast(errorMessage);
    }
}
