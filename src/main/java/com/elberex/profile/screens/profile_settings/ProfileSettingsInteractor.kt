/*
 * Supplies the profile settings screen with user data, avatar changes and the total size of
 * downloaded trainings. User info is first emitted from local storage and then refreshed from the
 * profile API. Download size and download-progress listeners are delegated to the context service.
 * A new avatar is sent to the server as Base64, and the user record saved locally is rebuilt with
 * the new avatar.
 */
package com.elberex.profile.screens.profile_settings

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.data.api.Image
import com.elberex.core.data.user.User
import com.elberex.core.data.user.UserStorage
import com.elberex.core.online
import com.elberex.core.services.DownloadProgressListener
import com.elberex.learn.data.db.providers.training.TrainingProvider
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.elberex.profile.services.ProfileApiService
import com.elberex.profile.utils.IProfileInteractorContextService
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class ProfileSettingsInteractor
@Inject
constructor(private val storage: UserStorage, private val contextService: IProfileInteractorContextService,
            private val profileApi: ProfileApiService, private val userStorage: UserStorage) : Interactor() {

    // Fetched once from the application assembly when this interactor is built, not through the
    // injected constructor.
    private val learnTrainingProvider =
        BaseApp.getApplication().assembly.getInstance(TrainingProvider::class.java)

    fun isOnline() = contextService.isOnline()

    fun getAvatar(url: String): Single<String> {
        return contextService.loadFile(url).online()
    }

    // Emits the stored user at once, then the remote profile if the request succeeds. On a remote
    // error the stream still completes, so subscribers see only the local value and never an
    // error.
    fun getUserInfo(): Observable<UserInfo> = Observable.create { emitter ->
            storage.getUser().also { userModel ->
                // Local data first, then the remote profile
                emitter.onNext(UserInfo(Image(userModel.avatar), "${userModel.lastName} ${userModel.firstName}", userModel.login))

                profileApi.userInfo
                        .map { model ->
                            val success = model.success
                            // The display name is built as "last first", the same order as the
                            // local emission, so both values format alike.
                            UserInfo(Image(success.avatar), "${success.lastname} ${success.firstname}", success.login)
                        }
                        .observeOn(Schedulers.io())
                        .subscribe { remote, error ->
                            if (error == null) {
                                emitter.onNext(remote)
                            }
                            emitter.onComplete()
                        }
            }
        }

    fun getUserAvatar(): String = storage.getUser().avatar.url

    // For each training, the SD copy is checked before HD, so only one size is counted per
    // training. If both are downloaded with sd = 100 and hd = 300, 100 is added. A training with
    // neither copy downloaded adds 0.
    fun getDownloadSize(): Single<Long> = Single.create {
            var fullSize: Long = 0

            learnTrainingProvider.downloadsList.forEach { training ->
                when {
                    contextService.isDownloaded(training.sdDownloadable) -> {
                        fullSize += training.fullSize.sd
                    }
                    contextService.isDownloaded(training.hdDownloadable) -> {
                        fullSize += training.fullSize.hd
                    }
                }
            }

            it.onSuccess(fullSize)
        }

    fun registerDownloadListener(listener: DownloadProgressListener) {
        contextService.addDownloadProgressListener(listener)
    }

    fun unregisterDownloadListener(listener: DownloadProgressListener) {
        contextService.removeDownloadProgressListener(listener)
    }

    fun updateAvatar(path: String): Single<ChangeProfileResponse> {
        // The Base64 conversion runs right away on the calling thread; subscribeOn moves only the
        // network request to the io scheduler.
        val avatar = contextService.convertImageToBase64(path)
        return profileApi.changeProfile(null, avatar)
                .subscribeOn(Schedulers.io())
    }

    fun updateDrawer() {
        contextService.updateNavigationDrawer()
    }

    fun saveNewUserAvatar(avatar: ApiFile) {
        // Every field of the stored user is copied into a new User except the avatar, which is
        // replaced before saving.
        val user = userStorage.getUser()
        val newUser = User(user.id, user.login, user.firstName, user.lastName,
                user.email, user.phone, avatar, user.groups, user.role,
                user.isEmailVerified, user.allowSkipMaterials, user.chief)

        userStorage.saveUser(newUser)
    }
}
