/*
 * Supplies the login screen's data operations. Work shared with registration is handed to the
 * common login interactor, and this class adds the network login call and access to the last saved
 * account. The login call subscribes on the IO scheduler and delivers its result on the injected
 * main scheduler, so presenters can update the view directly from the result. The company id is
 * injected and read back through the inherited field.
 */
package com.elberex.authorization.screens.login;

import com.elberex.authorization.beans.requests.LoginRequestBean;
import com.elberex.authorization.screens.login.common.CommonLoginInteractor;
import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.data.db.ProfileDataProvider;
import com.elberex.core.data.user.UserAccount;
import com.elberex.core.data.user.UserAccountManager;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.keyvaluestore.KeyValueStore;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class LoginInteractor extends CommonLoginInteractor {

    /**
     * Holds the network service, which is separate from the context service given to the base
     * class under a similar name.
     */
    private final AuthRetrofitInteractorService authInteractorService;
    private final Scheduler mainScheduler;

    @Inject
    public LoginInteractor(AuthContextInteractorService authInteractorService,
                           AuthRetrofitInteractorService authService,
                           KeyValueStore appStore,
                           AuthStorage authStorage,
                           UserStorage userStorage,
                           Scheduler mainScheduler,
                           LicenseStorage licenseStorage,
                           UserAccountManager userAccountManager,
                           @CompanyId int companyId,
                           ProfileDataProvider profileDataProvider) {
        super(authInteractorService, appStore, authStorage, userStorage, userAccountManager, profileDataProvider, companyId, licenseStorage);
        // The authService argument is stored here, while the argument named authInteractorService
        // goes to the parent.
        this.authInteractorService = authService;
        this.mainScheduler = mainScheduler;
    }

    public Single<LoginRequestBean> loginRequest(String login, String password) {
        // Nothing is sent until the returned Single is subscribed.
        return authInteractorService.login(login, password, companyId)
                .subscribeOn(Schedulers.io())
                .observeOn(mainScheduler);
    }

    public UserAccount getLastAccount() {
        return accountManager.getLastAccount();
    }
}
