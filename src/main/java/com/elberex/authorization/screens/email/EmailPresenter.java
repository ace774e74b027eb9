/*
 * Presenter for the email verification step. An email is submitted through the interactor and
 * remembered in lastSentEmail. A successful reply enables code entry and starts a resend
 * countdown. A confirmed code saves a copy of the stored user with that email, removes the "email"
 * verification step and hands off to the router. Typing in the email field re-evaluates the send
 * button, so changing the address disables code sending until it is sent again. The countdown is
 * held outside the base disposables and is released in destroy.
 */
package com.elberex.authorization.screens.email;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.beans.requests.VerifyRequestBean;
import com.elberex.authorization.screens.verification.VerificationPresenter;
import com.elberex.authorization.services.UserVerificationStorage;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.services.analytics.AnalyticTracker;
import com.elberex.core.services.analytics.mixpanel.AuthorizationMixPanelService;
import com.elberex.screens.ScreenArguments;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class EmailPresenter extends VerificationPresenter<AuthRouter, EmailAndroidView, EmailInteractor, ScreenArguments> {

    /**
     * Checked by sendCode. It becomes true on a successful send reply, or whenever the typed email
     * equals lastSentEmail. It becomes false after a failed send or when the typed email differs.
     */
    private boolean isEmailSend;
    /**
     * Resend delay in seconds, counted down once per second, taken from the last successful send
     * reply. It stays 0 until such a reply arrives.
     */
    private int resendTime;
    private final UserStorage userStorage;
    private final AnalyticTracker tracker;
    private final Scheduler mainThreadScheduler;
    /**
     * Set when a request is submitted and cleared on failure. It is also the email written into
     * the user after the code is confirmed.
     */
    private String lastSentEmail;
    private ErrorHandler errorHandler;
    /**
     * Non-null only while a countdown runs. It is not registered with addDisposable, so destroy
     * releases it separately.
     */
    private Disposable timerObservable;
    private final UserVerificationStorage verificationStorage;
    private final AuthorizationMixPanelService mixPanelService;

    @Inject
    public EmailPresenter(UserStorage userStorage,
                          Scheduler mainThreadScheduler,
                          ErrorHandler errorHandler,
                          AnalyticTracker tracker,
                          UserVerificationStorage verificationStorage,
                          AuthorizationMixPanelService mixPanelService) {
        this.userStorage = userStorage;
        this.mainThreadScheduler = mainThreadScheduler;
        this.errorHandler = errorHandler;
        this.tracker = tracker;
        this.verificationStorage = verificationStorage;
        this.mixPanelService = mixPanelService;
    }

    @Override
    public void showed() {
        tracker.sendScreenName("Верификация_почты");
    }

    public void checkEmailAndSend(String email) {
        // The error is shown only for an empty field that does not match lastSentEmail. Any other
        // input, including the address already sent, is submitted again.
        if(!isEmailSent(email) && email.length() == 0){
            showError(50004, null, 0);
        }else {
            sendEmail(email);
        }
    }

    public void skipEmail() {
        mixPanelService.sendVerificationSkipEmail();
        // The pending "email" step is removed before routing, so the email step is skipped.
        verificationStorage.remove("email");
        tracker.sendAction("auth_email_validation_skip_btn");
        getRouter().goToSplashOrVerification();
    }

    public void resendEmailCode() {
        getView().fadeInProgress();
        getInteractor().emailResendCodeRequest().subscribe(emailResendCodeObserver());
    }

    public void toggleVerifyEmailSendButton(String email) {
        if (isEmailSent(email)) {
            isEmailSend = true;
            getView().setTextContinue();
        } else {
            getView().setTextGetCode();
            isEmailSend = false;
        }
    }

    public void sendCode(String code) {
        // A code is accepted only after an email was sent for the current field text, and only if
        // the code is non-empty.
        if(!isEmailSend || code.length() == 0){
            showError(50005, null, 0);
        }else {
            getView().fadeInProgress();
            getInteractor().emailCodeRequest(code).subscribe(emailCodeObserver());
        }
    }

    public void showDialogBeforeSkipEmail() {
        getView().dialogSkipEmail();
    }

    public void checkEmail(String email) {
            Pattern pattern = Pattern.compile(".*@.*\\.(.*){2,8}");
            Matcher matcher = pattern.matcher(email);
            boolean isValid = matcher.find();
            if(isValid){
                getView().enableSendButton();
            }else {
                getView().disableSendButton();
            }
        // Always runs after validation, so the button label and isEmailSend follow the current
        // text.
        toggleVerifyEmailSendButton(email);
    }

    public void startTimer(int time){
        // A call made while a countdown is running is ignored. It does not restart the countdown.
        if(timerObservable == null) {
            // interval emits 0, 1, 2 and so on, and take(time + 1) keeps time + 1 ticks. With time
            // = 3, the view receives 3, 2, 1 and 0, one second apart, and then the completion
            // callback runs.
            timerObservable = Observable.interval(1, TimeUnit.SECONDS)
                    .take(time + 1)
                    .observeOn(mainThreadScheduler)
                    .subscribe(timerCount -> {
                        getView().timerActivated(time - timerCount);
                    }, Throwable::printStackTrace, () -> {
                        getView().timerDeactivated();
                        // Clearing the field lets a later startTimer create a new countdown.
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

    private void sendEmail(String email) {
        SingleObserver<VerifyRequestBean> observer = emailObserver();
        getInteractor().emailVerifyRequest(email).subscribe(observer);
        getView().fadeInProgress();
        // Recorded right after submitting, so toggleVerifyEmailSendButton treats this address as
        // sent while the reply is pending.
        lastSentEmail = email;
    }

    private boolean isEmailSent(String email) {
        return lastSentEmail != null && lastSentEmail.equals(email);
    }

    private SingleObserver<VerifyRequestBean> emailObserver() {
        return new SingleObserver<VerifyRequestBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(VerifyRequestBean verifyRequestBean) {
                if(verifyRequestBean.isError()){
                    // On an error reply the server's code is shown with 40023 as the default. The
                    // sent state is then reset so the field asks for a code again.
                    showError(verifyRequestBean.error.code, null, 40023);
                    isEmailSend = false;
                    lastSentEmail = null;
                    getView().setTextGetCode();
                }else {
                    isEmailSend = true;
                    // The reply's resend time is narrowed to int and kept for resendEmailCode.
                    resendTime = (int) verifyRequestBean.success.getResendTime();
                    startTimer(resendTime);
                    showError(50006, null, 0);
                    getView().setTextContinue();
                }
                // The progress indicator is hidden in both branches.
                getView().fadeOutProgress();
            }
            @Override
            public void onError(Throwable e) {
                getView().fadeOutProgress();
                showError(50001, null, 0);
                getView().setTextGetCode();
                isEmailSend = false;
                lastSentEmail = null;
            }
        };
    }

    private void showError(int errorCode, Object errorContext, int defaultCode) {
        // Every call in this presenter passes a null context. The handler resolves errorCode and
        // falls back to defaultCode, and even the success notice 50006 is shown this way.
        String errorToShow = errorHandler.getStringForErrorWithContext(errorCode, errorContext, defaultCode);
        getView().showToast(errorToShow);
    }

    private SingleObserver<BaseElberexBean<Integer, Object>> emailCodeObserver() {
        return new SingleObserver<BaseElberexBean<Integer, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseElberexBean<Integer, Object> verifyRequestBean) {
                getView().fadeOutProgress();
                if(verifyRequestBean.isError()) {
                    mixPanelService.sendVerificationEmail(verifyRequestBean.error.message);
                    showError(verifyRequestBean.error.code, null,40026);
                } else {
                    User currentUser = userStorage.getUser();
                    mixPanelService.sendVerificationEmail("Successful");
                    // Every field of the stored user is copied except two: the email becomes
                    // lastSentEmail, and the boolean at this argument position becomes true.
                    User updatedUser = new User(currentUser.id,
                            currentUser.login ,
                            currentUser.firstName,
                            currentUser.lastName,
                            lastSentEmail,
                            currentUser.phone,
                            currentUser.avatar,
                            currentUser.groups,
                            currentUser.role,
                            true,
                            currentUser.allowSkipMaterials,
                            currentUser.chief);
                    // The user is saved and the "email" step removed before routing.
                    userStorage.saveUser(updatedUser);
                    verificationStorage.remove("email");
                    getRouter().goToSplashOrVerification();
                }
            }

            @Override
            public void onError(Throwable e) {
                getView().fadeOutProgress();
                showError(50001, null, 0);
            }
        };
    }

    private SingleObserver<BaseElberexBean<Integer, Object>> emailResendCodeObserver() {
        return new SingleObserver<BaseElberexBean<Integer, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseElberexBean<Integer, Object> verifyRequestBean) {
                getView().fadeOutProgress();
                if(verifyRequestBean.isError()) {
                    showError(verifyRequestBean.error.code, null, 50001);
                } else {
                    // This reuses resendTime from the last successful send. If none has succeeded,
                    // the value is 0, so take(1) shows 0 once and then deactivates the timer.
                    startTimer(resendTime);
                    showError(50006, null, 0);
                }
            }
            @Override
            public void onError(Throwable e) {
                getView().fadeOutProgress();
                showError(50001, null, 0);
            }
        };
    }
}
