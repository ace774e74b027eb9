/*
 * Runs the phone verification flow: send the number, count down until a resend is allowed, and
 * submit the received code. lastSentNumber records the last number that got a non-error reply, and
 * the view's button offers the code step only while the typed number equals it. A successful send
 * stores the server's resend delay and starts a one-second countdown that drives the view; resends
 * reuse that delay. A correct code rebuilds the saved user with the new phone, sets the verified
 * flag, removes the pending phone entry and lets the router move on. Every outcome reaches the
 * user as a toast through ErrorHandler codes.
 */
package com.elberex.authorization.screens.phone;

import com.elberex.authorization.AuthRouter;
import com.elberex.authorization.ErrorHandler;
import com.elberex.authorization.Utils;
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

import javax.inject.Inject;

public class PhonePresenter extends VerificationPresenter<AuthRouter, PhoneAndroidView, PhoneInteractor, ScreenArguments> {

    private final UserStorage userStorage;
    private final Scheduler mainThreadScheduler;
    private final ErrorHandler errorHandler;
    private final AnalyticTracker tracker;
    private final UserVerificationStorage verificationStorage;
    private final AuthorizationMixPanelService mixPanelService;
    /**
     * Null before any send and after a transport failure. A reply carrying a bean error leaves it
     * unchanged.
     */
    private String lastSentNumber;
    /**
     * Non-null only while a countdown runs; startTimer checks it to avoid starting a second timer.
     */
    private Disposable timerObservable;
    /**
     * Seconds from the last successful verify reply, reused by resends. It stays 0 until a send
     * succeeds.
     */
    private int resendTime;

    @Inject
    public PhonePresenter(UserStorage userStorage, Scheduler mainThreadScheduler, ErrorHandler errorHandler, AnalyticTracker tracker, UserVerificationStorage verificationStorage,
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

        tracker.sendScreenName("Верификация_телефона");
    }

    /**
     * This is what actually sends the number. It blocks only an empty number that differs from
     * lastSentNumber: with nothing sent yet and an empty field, it shows 50003 and stops. Any
     * other input is sent, including a number already sent, and progress is shown.
     */
    public void isPhoneSentAndNotEmpty(String login) {
        String phone = Utils.getPhoneNumberFromLogin(login);
        if (!isPhoneSent(phone) && phone.length() == 0) {
            showError(50003, null, 0);
            return;
        }
        sendPhone(phone);
        getView().fadeInProgress();
    }

    /**
     * On success, restarts the countdown with the stored resendTime and shows the same 50007
     * notice as a first send.
     */
    public void resendPhoneCode() {
        getInteractor().phoneResendCodeRequest()
                .subscribe(phoneResendCodeSingleObserver());
    }

    /**
     * An exact match with lastSentNumber gets the code-step listener, and anything else gets the
     * get-code listener. For example, editing one digit after a send switches back to get-code.
     * checkPhone passes the raw field text here.
     */
    public void toggleVerifyPhoneSendButton(String  phone) {
        if (isPhoneSent(phone)) {
            getView().setTextContinue();
        } else {
            getView().setTextGetCode();
        }
    }

    /**
     * An empty code shows 50005 without any request. Otherwise progress appears and the reply goes
     * to phoneCodeSingleObserver.
     */
    public void sendCode(String phoneCode) {

        if (phoneCode.length() == 0) {
            showError(50005, null, 0);
            return;
        }
        getView().fadeInProgress();
        getInteractor().phoneCodeRequest(phoneCode)
                .subscribe(phoneCodeSingleObserver());

    }

    public void checkPhone(String phone) {
        if (phone.length() > 0) getView().enableSendButton();
        else getView().disableSendButton();
        toggleVerifyPhoneSendButton(phone);
    }

    /**
     * Emits interval values 0 through seconds, one per second, so the view sees seconds, seconds-1
     * … 0. For example, startTimer(3) shows 3, 2, 1, 0 and then completes. While a timer is still
     * running the call is ignored, so a mid-countdown resend keeps the old timer.
     */
    public void startTimer(int seconds) {
        if (timerObservable == null) {
            timerObservable = Observable.interval(1, TimeUnit.SECONDS).take(seconds + 1)
                    .observeOn(mainThreadScheduler)
                    .subscribe(interval -> getView().timerActivated(seconds - interval),
                            Throwable::printStackTrace,
                            () -> {
                                getView().timerDeactivated();
                                // Clearing the field on completion is what allows the next
                                // startTimer to begin a fresh countdown.
                                timerObservable.dispose();
                                timerObservable = null;
                            });
        }
    }

    /**
     * Stops a running countdown so no tick reaches the view after destruction. Request
     * subscriptions are registered through addDisposable rather than here.
     */
    @Override
    public void destroy() {
        super.destroy();
        if (timerObservable != null) {
            timerObservable.dispose();
            timerObservable = null;
        }
    }

    private SingleObserver<BaseElberexBean<Integer, Object>> phoneCodeSingleObserver() {
        return new SingleObserver<BaseElberexBean<Integer, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onSuccess(BaseElberexBean<Integer, Object> bean) {
                // A server error keeps the user on the code step and passes the error message to
                // the analytics service.
                if (bean.isError()) {
                    mixPanelService.sendVerificationPhone(bean.error.message);
                    showError(bean.error.code, null, 0);
                    getView().fadeOutProgress();
                }
                else {
                    // Builds a new User from the stored one, replacing only the phone with
                    // lastSentNumber. The argument order must follow User's constructor.
                    User user = userStorage.getUser();
                    mixPanelService.sendVerificationPhone("Successful");
                    User updatedUser = new User(user.id, user.login, user.firstName, user.lastName, user.email, lastSentNumber,
                            user.avatar, user.groups, user.role, user.isEmailVerified, user.allowSkipMaterials, user.chief);
                    userStorage.saveUser(updatedUser);
                    // All local state is updated before the router is asked to move on.
                    getInteractor().setVerified();
                    verificationStorage.remove("phone");
                    getRouter().goToSplashOrVerification();
                    getView().fadeOutProgress();
                }
            }

            @Override
            public void onError(Throwable e) {
                // A failure without a server reply maps to the generic 50001 message.
                getView().fadeOutProgress();
                showError(50001,null, 0);
            }
        };
    }

    private void sendPhone(String phone) {
        getInteractor().phoneVerifyRequest(phone)
                .subscribe(phoneObserver(phone));
    }



    private SingleObserver<BaseElberexBean<Integer, Object>> phoneResendCodeSingleObserver() {
        return new SingleObserver<BaseElberexBean<Integer, Object>>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);
                getView().fadeInProgress();
            }

            @Override
            public void onSuccess(BaseElberexBean<Integer, Object> bean) {
                getView().fadeOutProgress();
                if (bean.isError()) {
                    showError(bean.error.code, null, 0);
                    return;
                }

                // The countdown starts only after a successful resend, using the delay from the
                // last successful send.
                startTimer(resendTime);
                showError(50007,null, 0);
            }

            @Override
            public void onError(Throwable e) {
                getView().fadeOutProgress();
                showError(50001,null, 0);
            }
        };
    }

    /**
     * Every message to the user goes through here, including the 50007 success notice. Only verify
     * errors pass a context: the field text, with 40021 as its empty value.
     */
    private void showError(int error, Object context, int contextEmptyValue) {
        String value = errorHandler.getStringForErrorWithContext(error, context, contextEmptyValue);
        getView().showToast(value);
    }

    /**
     * False whenever nothing has been sent yet.
     */
    private boolean isPhoneSent(String phone) {
        return lastSentNumber != null && lastSentNumber.equals(phone);
    }

    /**
     * enteredPhone is captured when the request starts, so lastSentNumber records the number
     * actually sent rather than the field's content when the reply arrives.
     */
    private SingleObserver<VerifyRequestBean> phoneObserver(String enteredPhone) {
        return new SingleObserver<VerifyRequestBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                addDisposable(d);

            }

            @Override
            public void onSuccess(VerifyRequestBean bean) {
                if (bean.isError()) {
                    // Passes the current field text as context; lastSentNumber and the button's
                    // step stay as they were.
                    showError(bean.error.code, getView().getPhone(), 40021);
                    getView().fadeOutProgress();
                }
                else {
                    getView().fadeOutProgress();
                    // Narrowed to int and treated as seconds by startTimer; for example, a reply
                    // of 60 starts a 60…0 countdown.
                    resendTime = (int)bean.success.getResendTime();
                    startTimer(resendTime);
                    showError(50007, null, 0);
                    getView().setTextContinue();
                    // Set only in this success branch, so a reply carrying an error never marks a
                    // number as sent.
                    lastSentNumber = enteredPhone;
                }
            }

            @Override
            public void onError(Throwable e) {
                // Resets the button to get-code and forgets the sent number, so the next tap sends
                // again.
                getView().fadeOutProgress();
                showError(50001,null, 0);
                getView().setTextGetCode();
                lastSentNumber = null;
            }
        };
    }
}
