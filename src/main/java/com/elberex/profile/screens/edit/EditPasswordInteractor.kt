/*
 * Gives the presenter its data access for a password change. It sends the new password to the
 * profile API on the IO scheduler and then lets the presenter save the result locally. Local
 * saving is split between the stored account login and the cached user. Message strings and
 * error-code texts come from the resource manager.
 */
package com.elberex.profile.screens.edit

import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserAccountManager
import com.elberex.core.data.user.UserStorage
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IResourceManager
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class EditPasswordInteractor @Inject constructor(
    private val resourceManager: IResourceManager,
    private val userStorage: UserStorage,
    private val profileApi: ProfileApiService,
    private val accountManager: UserAccountManager
) : Interactor() {

    fun getString(text: Texts) = resourceManager.getString(text)

    fun updatePassword(password: CharSequence) = profileApi.changeProfile(password.toString(), null).subscribeOn(Schedulers.io())

    fun saveAccountPassword(newPassword: String) {
        val currentAccount = accountManager.lastAccount
        // Keeps the account's save-password choice as it is. For example, changing the password to
        // "abc" with the checkbox off saves the login with "" and false, while with the checkbox
        // on it saves "abc" and true.
        accountManager.saveAccount(currentAccount.login, if (!currentAccount.isSavePasswordCheckBox) "" else newPassword, currentAccount.isSavePasswordCheckBox)
    }

    fun saveUser(avatar: ApiFile) {
        val user = userStorage.user
        // Rebuilds the stored user with every field copied over except avatar, which comes from
        // the server response.
        userStorage.saveUser(User(user.id, user.login, user.firstName, user.lastName, user.email,
                user.phone, avatar, user.groups, user.role, user.isEmailVerified, user.allowSkipMaterials, user.chief))
    }

    fun getStringByErrorCode(code: Int): String {
        return resourceManager.getStringByErrorCode(code)
    }
}
