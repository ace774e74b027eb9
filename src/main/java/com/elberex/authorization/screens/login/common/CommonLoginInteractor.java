/*
 * Persists the outcome of a login: tokens, identity keys, license state, profile data and a User
 * built from the server's profile. It also clears stored login data, saves or replaces stored
 * accounts, and reports whether root is enabled. Every method writes through injected storage
 * objects held in final fields, and its callers in the presenter decide when each one runs.
 */
package com.elberex.authorization.screens.login.common;

import com.elberex.authorization.services.AuthContextInteractorService;
import com.elberex.core.data.api.GroupBean;
import com.elberex.core.data.api.LoginBean;
import com.elberex.core.data.api.UserGroupsBean;
import com.elberex.core.data.beans.ProfileDataBean;
import com.elberex.core.data.db.ProfileDataProvider;
import com.elberex.core.data.user.SettingsGroups;
import com.elberex.core.data.user.User;
import com.elberex.core.data.user.UserAccountManager;
import com.elberex.core.data.user.UserStorage;
import com.elberex.core.di.annotations.CompanyId;
import com.elberex.core.services.auth.AuthStorage;
import com.elberex.core.services.auth.LicenseStorage;
import com.elberex.keyvaluestore.KeyValueStore;
import com.elberex.screens.types.base.interactor.Interactor;

public class CommonLoginInteractor extends Interactor {
    protected final AuthStorage authStorage;
    protected final AuthContextInteractorService contextInteractorService;
    protected final UserStorage userStorage;
    protected final KeyValueStore store;
    protected final int companyId;
    protected final UserAccountManager accountManager;
    protected final LicenseStorage licenseStorage;
    protected final ProfileDataProvider profileDataProvider;

    public CommonLoginInteractor(final AuthContextInteractorService contextInteractorService,
                                 final KeyValueStore store,
                                 final AuthStorage authStorage,
                                 final UserStorage userStorage,
                                 final UserAccountManager accountManager,
                                 final ProfileDataProvider profileDataProvider,
                                 @CompanyId final int companyId,
                                 final LicenseStorage licenseStorage) {
        this.contextInteractorService = contextInteractorService;
        this.authStorage = authStorage;
        this.userStorage = userStorage;
        this.store = store;
        this.companyId=companyId;
        this.accountManager = accountManager;
        this.licenseStorage = licenseStorage;
        this.profileDataProvider = profileDataProvider;
    }

    /**
     * Wipes the saved user and sets both tokens to empty strings.
     */
    public void clearLoginData() {
        userStorage.saveUser(null);
        authStorage.setAccessToken("");
        authStorage.setRefreshToken("");
    }

    /**
     * Reads loginBean.profile without a null check, so callers must pass a success bean that
     * carries a profile.
     */
    public void saveLoginBean(final LoginBean loginBean) {
        authStorage.setAccessToken(loginBean.access_token);
        authStorage.setRefreshToken(loginBean.refresh_token);
        store.setInt("verified", loginBean.profile.verified);
        // A value of 0 marks the license as accepted; any other value leaves the license storage
        // untouched.
        if (loginBean.profile.needToAcceptLicense == 0)
            licenseStorage.setLicenseAccepted();
        store.setString("SP_PREVIOUS_LOGIN", loginBean.profile.login);
        store.setInt("SP_PREVIOUS_ID", loginBean.profile.id);

        // Example: needToVerify is null, or is ["phone"], which gives true; ["email"] gives false.
        final boolean isEmailVerified = loginBean.profile.needToVerify == null || !loginBean.profile.needToVerify.contains("email");

        // Every group name defaults to an empty string, so a missing groups object or a missing
        // group still produces a full SettingsGroups.
        String city = "";
        String region = "";
        String position = "";
        String team = "";
        String department = "";
        String assignment = "";
        String role = "";

        if(loginBean.profile.groups != null) {
            final UserGroupsBean userGroupsBean = loginBean.profile.groups;

            if (userGroupsBean.region != null) {
                // The city is read from the region, so both stay empty when there is no region.
                region = getGroupNameSafe(userGroupsBean.region);
                city = getGroupNameSafe(userGroupsBean.region.getCity());
            }

            position = getGroupNameSafe(userGroupsBean.position);
            team = getGroupNameSafe(userGroupsBean.team);
            department = getGroupNameSafe(userGroupsBean.department);
            assignment = getGroupNameSafe(userGroupsBean.assignment);
            role = getGroupNameSafe(userGroupsBean.role);
        }

        // The chief, form answers and personal data are stored through the profile provider,
        // separately from the User record.
        final ProfileDataBean profileDataBean = new ProfileDataBean(loginBean.profile.id, loginBean.profile.chief, loginBean.profile.formAnswers, loginBean.profile.personalData);
        profileDataProvider.addObject(profileDataBean);

        // userType 1 maps to BOSS and every other value maps to USER.
        userStorage.saveUser(new User(loginBean.profile.id, loginBean.profile.login,
                loginBean.profile.firstname, loginBean.profile.lastname,
                loginBean.profile.email, loginBean.profile.phone, loginBean.profile.avatar,
                new SettingsGroups(region, city, position,
                        team, department, assignment, role),
                loginBean.profile.userType == 1 ? User.Role.BOSS : User.Role.USER, isEmailVerified, loginBean.profile.allowSkipMaterial,
                loginBean.profile.chief));
    }

    public void saveAccount(String login, String pass, boolean savePassword) {
        accountManager.saveAccount(login, pass, savePassword);
    }

    /**
     * The login must be non-null because equals is called on it. If it differs from the last
     * stored login, the old account is removed before the new login is recorded; a repeat login
     * leaves everything as it is.
     */
    public void saveLastLogin(final String login) {
        final String lastLogin = accountManager.getLastLogin();
        if(!login.equals(lastLogin)) {
            accountManager.removeAccount();
            accountManager.setLastLogin(login);
        }
    }

    public boolean isRootEnabled() {
        return contextInteractorService.isRootEnabled();
    }

    /**
     * Turns a missing group into an empty name instead of a null.
     */
    private String getGroupNameSafe(final GroupBean groupBean) {
        return groupBean != null ? groupBean.getName() : "";
    }
}
