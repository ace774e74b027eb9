/*
 * Wraps the two restore endpoints of the auth service: requesting a recovery code for a login and
 * validating a code for that login, each keyed by the recovery type string. Both return Singles
 * already subscribed on the io scheduler. The presenter's own subscribeOn does not change that,
 * since in RxJava the one nearest the source decides.
 */
package com.elberex.authorization.screens.restore;

import com.elberex.authorization.beans.VerifyBean;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class RestoreInteractor extends Interactor {

    private final AuthContextInteractorService contextInteractorService;

    private final AuthRetrofitInteractorService authInteractorService;

    @Inject
    public RestoreInteractor(AuthContextInteractorService contextInteractorService,
                             AuthRetrofitInteractorService authInteractorService) {
        this.authInteractorService = authInteractorService;
        this.contextInteractorService = contextInteractorService;
    }

    public Single<BaseElberexBean<VerifyBean, Object>> getRestoreCode(String type, String login) {
        return authInteractorService.getRecoveryCode(type, login).subscribeOn(Schedulers.io());
    }

    /**
     * The success payload is an Integer; the presenter only checks isError before opening the
     * edit-password screen.
     */
    public Single<BaseElberexBean<Integer, Object>> validateRecoveryCode(String type, String login, String code) {
        return authInteractorService.validateRecoveryCode(type, login, code).subscribeOn(Schedulers.io());
    }
}
