/*
 * Keeps login credentials through the platform-level account manager and remembers in the
 * key-value store which login was used last. saveAccount registers a login with its password and a
 * save-password flag, and getLastAccount looks up the account for the remembered login and
 * rebuilds a UserAccount from it. Saving an account does not update the last login, so
 * setLastLogin must also be called for getLastAccount to find it.
 */
package com.elberex.core.data.user;

import com.elberex.core.services.account_manager.ElberexAccount;
import com.elberex.core.services.account_manager.ElberexAccountManager;
import com.elberex.keyvaluestore.KeyValueStore;

import java.util.Collections;

import javax.inject.Inject;

public class UserAccountManager {
    private static final String ARGUMENT_LAST_LOGIN = "account_storage_last_login";
    private static final String ARGUMENT_SAVE_PASS = "boolean_save_password";

    private final ElberexAccountManager manager;
    private final KeyValueStore store;

    /**
     * Extra item keys requested on lookup; defaults to the save-password key so getLastAccount can
     * read that flag back.
     */
    private String[] accountData;

    @Inject
    public UserAccountManager(ElberexAccountManager manager, KeyValueStore store) {
        this.manager = manager;
        this.store = store;

        setFeatureKeys(ARGUMENT_SAVE_PASS);
    }

    public void setFeatureKeys(String... accountData) {
        this.accountData = accountData;
    }

    public void saveAccount(String userLogin, String userPassword, boolean savePass) {
        ElberexAccount account = new ElberexAccount(userLogin, userPassword,
                Collections.singletonList(
                        new AccountArgument(ARGUMENT_SAVE_PASS, savePass)
                ));

        manager.registerAccount(account);
    }

    public UserAccount getLastAccount() {
        ElberexAccount account = manager.getAccount(getLastLogin(), accountData);
        if (account == null) {
            // No registered account: still return the remembered login, with a null password and
            // the flag false.
            return new UserAccount(getLastLogin(), null, false);
        } else {
            return new UserAccount(account.getLogin(), account.getPassword(), Boolean.valueOf(account.getItems().get(ARGUMENT_SAVE_PASS)));
        }

    }

    public void removeAccount(String userName) {
        manager.unregisterAccount(userName);
    }

    public String getLastLogin() {
        return store.getString(ARGUMENT_LAST_LOGIN);
    }

    public void setLastLogin(String lastLogin) {
        store.setString(ARGUMENT_LAST_LOGIN, lastLogin);
    }

    public void removeAccount() {
        removeAccount(getLastLogin());
    }
}
