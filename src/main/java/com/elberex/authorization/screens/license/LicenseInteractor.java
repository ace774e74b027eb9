/*
 * Provides the license screen's network and storage operations. Both requests subscribe on the io
 * scheduler and deliver results on the injected main-thread scheduler, so presenter observers can
 * update the view directly. Accepting also records acceptance locally, and clearTokens wipes the
 * stored auth tokens when the user refuses.
 */
package com.elberex.authorization.screens.license;

import com.elberex.authorization.beans.requests.LicenseRequestBean;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class LicenseInteractor extends Interactor {

    private final AuthRetrofitInteractorService authInteractorService;
    private final AuthContextInteractorService contextInteractorService;
    private final Scheduler mainScheduler;
    private final KeyValueStore store;
    private final int companyId;
    private final AuthStorage storage;
    private final LicenseStorage licenseStorage;

    @Inject
    public LicenseInteractor(AuthRetrofitInteractorService authInteractorService,
                             AuthContextInteractorService contextInteractorService,
                             KeyValueStore store,
                             @MainThread Scheduler mainScheduler,
                             @CompanyId int companyId, AuthStorage storage,
                             LicenseStorage licenseStorage){
        this.authInteractorService = authInteractorService;
        this.contextInteractorService = contextInteractorService;
        this.mainScheduler = mainScheduler;
        this.store = store;
        this.companyId = companyId;
        this.storage = storage;
        this.licenseStorage = licenseStorage;
    }

    public Single<LicenseRequestBean> licenseRequest(){
        return authInteractorService.getLicense()
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler);
    }

    public Single<BaseElberexBean<Integer, Object>> acceptLicenseRequest(){
        // The accepted flag is set as soon as this method is called, before the request is
        // subscribed, and it stays set whatever the server returns.
        licenseStorage.setLicenseAccepted();
        return authInteractorService.acceptLicense()
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler);
    }

    public void clearTokens() {
        // Both tokens are overwritten with empty strings rather than removed.
        storage.setAccessToken("");
        storage.setRefreshToken("");
    }

}
