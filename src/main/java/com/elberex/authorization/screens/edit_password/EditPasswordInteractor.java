/*
 * Wraps the two data operations behind the edit-password screen: sending the new password to the
 * auth service and updating the stored account afterwards.
 */
package com.elberex.authorization.screens.edit_password;

import com.elberex.authorization.services.AuthRetrofitInteractorService;
import com.elberex.core.data.api.BaseElberexBean;
import com.elberex.core.data.user.UserAccountManager;
import com.elberex.screens.types.base.interactor.Interactor;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

public class EditPasswordInteractor extends Interactor {

    private final AuthRetrofitInteractorService service;
    private final UserAccountManager accountManager;

    @Inject
    public EditPasswordInteractor(AuthRetrofitInteractorService service, UserAccountManager accountManager) {
        this.service = service;
        this.accountManager = accountManager;
    }

    /**
     * Subscribes on the io scheduler but sets no observer thread, because the presenter adds
     * observeOn itself.
     */
    public Single<BaseElberexBean<Integer, Object>> saveRecoveryPassword(String type, String login, String code, String password) {
        return service.saveRecoveryPassword(type, login, code, password).subscribeOn(Schedulers.io());
    }

    /**
     * Re-saves the account for the last used login, passing null and false for the remaining
     * arguments.
     */
    public void clearPassword() {
        accountManager.saveAccount(accountManager.getLastLogin(),null, false);
    }
}
