/*
 * Exposes the three email-verification calls of the auth service: resending the code, submitting
 * an email and submitting a received code. Each returns a Single that subscribes on the io
 * scheduler and delivers on the injected main-thread scheduler, so callers can update views
 * directly in their callbacks.
 */
package com.elberex.authorization.screens.email;

import com.elberex.authorization.beans.requests.VerifyRequestBean;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class EmailInteractor extends Interactor {

    private AuthRetrofitInteractorService authInteractorService;
    private final Scheduler mainScheduler;

    @Inject
    public EmailInteractor(AuthRetrofitInteractorService authInteractorService, @MainThread Scheduler mainScheduler) {
        this.authInteractorService = authInteractorService;
        this.mainScheduler = mainScheduler;
    }

    public Single<BaseElberexBean<Integer, Object>> emailResendCodeRequest() {
        return authInteractorService.resendEmailCode().subscribeOn(Schedulers.io()).observeOn(mainScheduler);
    }

    /**
     * Returns VerifyRequestBean rather than the generic BaseElberexBean that the other two calls
     * return.
     */
    public Single<VerifyRequestBean> emailVerifyRequest(String email) {
        return authInteractorService.verifyEmail(email).subscribeOn(Schedulers.io()).observeOn(mainScheduler);
    }

    public Single<BaseElberexBean<Integer, Object>> emailCodeRequest(String code) {
        return authInteractorService.sendEmailCode(code).subscribeOn(Schedulers.io()).observeOn(mainScheduler);
    }
}
