/*
 * Builds the two network requests for the info step from the auth service. It returns a region
 * list request and a request that submits name, last name and integer region and city values. Each
 * one subscribes on the RxJava io scheduler, so the network work runs off the caller's thread.
 */
package com.elberex.authorization.screens.info;

import com.elberex.authorization.beans.requests.RegionsRequestBean;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class InfoInteractor extends Interactor {
    private AuthRetrofitInteractorService authInteractorService;
    /**
     * Results are delivered on this injected main-thread scheduler, so subscribers can update
     * views in their callbacks.
     */
    private final Scheduler mainScheduler;

    @Inject
    public InfoInteractor(AuthRetrofitInteractorService authInteractorService,
                          @MainThread Scheduler mainScheduler) {
        this.authInteractorService = authInteractorService;
        this.mainScheduler = mainScheduler;
    }

    public Single<RegionsRequestBean> regionRequest(){
        return authInteractorService.getRegions().subscribeOn(Schedulers.io()).observeOn(mainScheduler);
    }

    public Single<BaseElberexBean<Integer, Object>> infoRequest(String name, String lastName, int region, int city){
        return authInteractorService.verifyInfo(name, lastName, region, city).subscribeOn(Schedulers.io()).observeOn(mainScheduler);
    }
}
