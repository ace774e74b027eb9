/*
 * Wraps the auth service's three phone verification calls and the local verified flag. Each
 * request is subscribed on the RxJava io scheduler and delivered on the injected main-thread
 * scheduler, so observers in the presenter can update views directly. Nothing is sent until the
 * returned Single is subscribed.
 */
package com.elberex.authorization.screens.phone;

import com.elberex.authorization.beans.requests.VerifyRequestBean;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class PhoneInteractor extends Interactor {

    private AuthRetrofitInteractorService authInteractorService;
    private final AuthContextInteractorService contextInteractorService;
    private final Scheduler mainScheduler;
    private final KeyValueStore store;

    @Inject
    public PhoneInteractor(AuthRetrofitInteractorService authInteractorService,
                           KeyValueStore store, AuthContextInteractorService contextInteractorService,
                           @MainThread Scheduler mainScheduler) {
        this.authInteractorService = authInteractorService;
        this.contextInteractorService = contextInteractorService;
        this.mainScheduler = mainScheduler;
        this.store = store;
    }

    /**
     * Takes no number, unlike the verify call; the reply is the same generic bean type as the code
     * submission.
     */
    public Single<BaseElberexBean<Integer, Object>> phoneResendCodeRequest() {
        return authInteractorService.resendPhoneCode().subscribeOn(Schedulers.io()).observeOn(mainScheduler);
    }

    /**
     * The only call returning a VerifyRequestBean, whose success part carries the resend delay the
     * presenter counts down.
     */
    public Single<VerifyRequestBean> phoneVerifyRequest(String phone) {
        return authInteractorService.verifyPhone(phone).subscribeOn(Schedulers.io()).observeOn(mainScheduler);
    }

    public Single<BaseElberexBean<Integer, Object>> phoneCodeRequest(String phoneCode) {
        return authInteractorService.sendPhoneCode(phoneCode).subscribeOn(Schedulers.io()).observeOn(mainScheduler);
    }

    /**
     * Stores 1 under "verified". The presenter calls this only after the server accepts the code.
     */
    public void setVerified() {
        store.setInt("verified", 1);
    }

}
