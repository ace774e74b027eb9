/*
 * Provides the registration screen's data operations. Shared account and storage work goes to the
 * common login interactor, and this class adds the registration network call. That call runs on
 * the IO scheduler and its result is observed on the scheduler marked as main thread, so the
 * presenter can update the view in its handlers.
 */
package com.elberex.authorization.screens.login;

import com.elberex.authorization.beans.requests.LoginRequestBean;
import com.elberex.authorization.screens.login.common.CommonLoginInteractor;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.data.db.ProfileDataProvider;
import com.elberex.core.data.user.UserAccountManager;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.di.annotations.MainThread;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.keyvaluestore.KeyValueStore;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class RegistrationInteractor extends CommonLoginInteractor {
    /**
     * Network service kept here. The similarly named constructor argument is the context service,
     * which goes to the parent instead.
     */
    private AuthRetrofitInteractorService authInteractorService;
    private Scheduler mainScheduler;

    @Inject
    public RegistrationInteractor(AuthContextInteractorService authInteractorService,
                                  AuthRetrofitInteractorService authService,
                                  KeyValueStore appStore,
                                  AuthStorage authStorage,
                                  UserStorage userStorage,
                                  LicenseStorage licenseStorage,
                                  @MainThread Scheduler mainScheduler,
                                  UserAccountManager accountManager,
                                  @CompanyId int companyId,
                                  ProfileDataProvider profileDataProvider) {
        super(authInteractorService, appStore, authStorage, userStorage, accountManager, profileDataProvider, companyId, licenseStorage);
        this.mainScheduler = mainScheduler;
        this.authInteractorService = authService;
    }

    /**
     * The company id comes from the inherited field set by the base constructor. Nothing is sent
     * until the returned Single is subscribed.
     */
    public Single<LoginRequestBean> registrationRequest(String login, String password) {
        return authInteractorService.registration(login, password, companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler);
    }
}
