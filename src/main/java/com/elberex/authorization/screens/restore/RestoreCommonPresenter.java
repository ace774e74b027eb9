/*
 * Drives the restore flow shared by the email and phone screens: the user enters a login, requests
 * a code, then submits it to reach the edit-password screen. A successful onSendClick stores the
 * login, opens the code area and starts a resend countdown. Its end time is saved through the
 * resource manager, keyed by getType(), so showed can resume it later. onSendCodeClick validates
 * the code against the stored login and stops sending after three validation responses. Field
 * contents are saved on hide and on tab switches and restored on show. Network calls pass through
 * rxMainThread, which shows progress and delivers results on the main thread.
 */
package com.elberex.authorization.screens.restore;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.beans.VerifyBean;
import com.elberex.authorization.services.restore.RestoreResourceManager;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.screens.types.base.presenter.Presenter;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public abstract class RestoreCommonPresenter<V extends RestoreCommonAndroidView> extends Presenter<AuthRouter, V, RestoreInteractor, RestoreArguments> {

    /**
     * Compared with invalidCodeCount, which sendCode raises on every validation response and a
     * successful send resets to zero; at 3, onSendCodeClick only shows the limit toast.
     */
    private static final int CODE_INVALID_MAX = 3;

    private final ErrorHandler errorHandler;

    private final AnalyticTracker tracker;

    private final TimeHandler timeHandler;

    private final RestoreResourceManager resourceManager;

    private final Scheduler mainThreadScheduler;

    /**
     * Non-null while a countdown runs; startTimer checks it so a second countdown never starts
     * alongside the first.
     */
    private Disposable timerObservable;

    private int invalidCodeCount;

    /**
     * The login the last code was requested for; validation uses this value, not the current field
     * text.
     */
    private String storedInput;

    private AuthorizationMixPanelService mixPanelService;

    public final static String RECOVERY_TYPE_EMAIL = "email";

    public final static String RECOVERY_TYPE_PHONE = "phone";

    protected abstract String getType();

    @Inject
    public RestoreCommonPresenter(final ErrorHandler errorHandler,
                                  final AnalyticTracker tracker,
                                  final TimeHandler timeHandler,
                                  final RestoreResourceManager resourceManager,
                                  @MainThread final Scheduler mainThreadScheduler) {
        this.errorHandler = errorHandler;
        this.tracker = tracker;
        this.timeHandler = timeHandler;
        this.resourceManager = resourceManager;
        this.mainThreadScheduler = mainThreadScheduler;
    }

    @Override
    public void showed() {
        tracker.sendScreenName("\u0412\u043e\u0441\u0441\u0442\u0430\u043d\u043e\u0432\u043b\u0435\u043d\u0438\u0435_\u043f\u0430\u0440\u043e\u043b\u044f");

        storedInput = resourceManager.getStoredInput(getType());

        getView().setInputText(resourceManager.getLastInput(getType()));

        getView().setCode(resourceManager.getLastCode(getType()));

        final long endTime = resourceManager.getEndTime(getType());

        // Example: a saved end time of 1000 with the clock at 970 resumes the countdown at 30,
        // while a zero or past end time just re-enables the login field.
        final long timeout = endTime - timeHandler.getTime();

        if (timeout > 0)
            startTimer(timeout);
        else
            getView().enableInput();
    }

    @Override
    public void hided() {

    }

    public void onSendClick(final String login) {
        getView().hideKeyboard();

        rxMainThread(getInteractor().getRestoreCode(getType(), login)).subscribe(success -> {
            if (!success.isError()) {
                // storedInput changes only on a successful response, so a failed request keeps the
                // login an earlier code was sent to.
                storedInput = login;
            }

            onSendPhoneResponse(success);
        }, this::onError);
    }

    protected void onSendPhoneResponse(BaseElberexBean<VerifyBean, Object> success) {
        if (success.isError()) {
            showError(success.error.code);
        } else {
            // Cancels any running countdown so the startTimer call below starts a fresh one, since
            // startTimer ignores calls while a timer exists.
            if (timerObservable != null) {
                timerObservable.dispose();
                timerObservable = null;
            }

            getView().clearCodeInput();

            // Persisting the login and the sent flag lets showed restore it and lets onInputEquals
            // and onBackPressed treat this type as sent.
            resourceManager.saveStoredInput(getType(), storedInput);

            resourceManager.dataHasSent(getType());

            invalidCodeCount = 0;

            getView().showCodeInput(true);

            final long resendTime = success.success.getResendTime();

            // Example: a resendTime of 60 with the clock at 1000 saves 1060, which showed later
            // turns back into the remaining timeout.
            final long endTime = timeHandler.getTime() + resendTime;

            resourceManager.saveEndTime(getType(), endTime);

            startTimer(resendTime);

            if (!success.success.isNewCode())
                getView().showCodeAlreadySentToast();
            else
                getView().showCodeSuccessfullySend();
        }
    }

    public void onSendCodeClick(final String code) {
        getView().hideKeyboard();

        if (invalidCodeCount < CODE_INVALID_MAX)
            sendCode(code);
        else
            getView().showToastMaxInvalidCode();
    }

    /**
     * time is in seconds. For 3, the interval emits 0 to 3 (take 4), so the button shows 3, 2, 1,
     * 0, and completion then re-enables resend and login input. A call while a countdown is
     * running does nothing.
     */
    public void startTimer(final long time) {
        if (timerObservable == null) {
            getView().disableResendButton();

            getView().disableInput();

            timerObservable = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .take(time + 1)
                    .observeOn(mainThreadScheduler)
                    .subscribe(
                            next -> getView().updateResendTime(time - next),
                            Throwable::printStackTrace,
                            () -> {
                                getView().enableResendButton();

                                getView().enableInput();

                                timerObservable.dispose();

                                timerObservable = null;
                            });
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
    }

    public void onBackPressed() {
        // Stored values for each type are kept only if a code was sent for that type; otherwise
        // they are cleared before returning to login.
        if (!resourceManager.didDataSend(RECOVERY_TYPE_EMAIL))
            resourceManager.clear(RECOVERY_TYPE_EMAIL);

        if (!resourceManager.didDataSend(RECOVERY_TYPE_PHONE))
            resourceManager.clear(RECOVERY_TYPE_PHONE);

        getRouter().goBackAndStartLogin();

        getView().hideKeyboard();
    }

    public void onInputCheckEmpty(String login) {
        if (StringUtils.isEmpty(login))
            getView().disableSendButton();
        else
            getView().enableSendButton();
    }

    public void onInputEquals(String input, boolean isVisible) {
        final boolean didDataSend = resourceManager.didDataSend(getType());

        // The code area is shown only when the typed login equals the non-empty stored login and a
        // code was sent for this type. Showing animates only if the area is hidden, and hiding
        // animates only if it is visible and a code was sent.
        final boolean isEquals = !StringUtils.isEmpty(storedInput) && input.equals(storedInput);

        if (isEquals && didDataSend) {
            getView().showCodeInput(didDataSend && !isVisible);
        } else {
            getView().hideCodeInput(didDataSend && isVisible);
        }
    }

    public void onTabClick(String input, String code) {
        saveFieldsValues(input, code);
        getView().hideKeyboard();
        onTabClick();
    }

    /**
     * Each subclass opens the other restore screen here.
     */
    abstract void onTabClick();

    public void onSmsReceive(String code) {
        // The received code is saved as well as displayed, so showed can restore it.
        resourceManager.saveLastCode(getType(), code);

        getView().setCode(code);
    }

    public void onViewHided(String input, String code) {
        saveFieldsValues(input, code);
    }

    private void saveFieldsValues(String input, String code) {
        resourceManager.saveLastInput(getType(), input);

        resourceManager.saveLastCode(getType(), code);
    }

    protected void sendCode(final String code) {
        rxMainThread(getInteractor().validateRecoveryCode(getType(), storedInput, code)).subscribe(
                success -> {
                    // Raised on every response, success or error, before branching.
                    invalidCodeCount++;

                    if (success.isError()) {
                        showError(success.error.code);
                    } else {
                        getRouter().startEditPasswordScreen(getType(), storedInput, code, getArguments().getRestoreCallback());
                    }
                }, this::onError);
    }

    /**
     * Runs the call on the io scheduler and delivers on the main thread. It registers the
     * subscription through addDisposable and shows progress from subscribe until success, error or
     * disposal.
     */
    private <T> Single<T> rxMainThread(Single<T> observable) {
        return observable
                .subscribeOn(Schedulers.io())
                .observeOn(mainThreadScheduler)
                .doOnSubscribe(d -> {
                    addDisposable(d);

                    getView().fadeInProgress();
                })
                .doFinally(() -> getView().fadeOutProgress());
    }

    private void showError(int code) {
        // Turns the server error code into a message through the error handler and shows it as a
        // long toast.
        final String message = errorHandler.getStringForErrorWithContext(code, null, 40024);

        getView().showToast(message);
    }

    protected void onError(Throwable e) {
        // A failed call has no server code, so a fixed code is passed to showError.
        showError(50001);
    }
}
