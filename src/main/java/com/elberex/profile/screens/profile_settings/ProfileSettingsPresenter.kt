/*
 * Drives the profile settings screen: while shown it loads the user's avatar, name and login,
 * shows the total download size and listens for download events. Avatar changes follow one route.
 * A gallery or camera result arrives through onTransfer, or the current avatar file is fetched in
 * onEditClick. Either way the cropper opens with this presenter as its callback. onCropped then
 * uploads the image, stores the returned avatar, updates the drawer and goes back. Several actions
 * check interactor.isOnline first and show a network error instead.
 */
package com.elberex.profile.screens.profile_settings

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.cropper_screen.CropperScreenCallback
import com.elberex.core.services.DownloadProgressListener
import com.elberex.core.utils.FileSizeUtils
import com.elberex.downloadable.Downloadable
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.elberex.profile.utils.OnTransferUri
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class ProfileSettingsPresenter @Inject constructor(
        private val mainThread: Scheduler,
        @IsTablet val isTablet: Boolean
) : Presenter<ProfileAndroidRouter, ProfileSettingsView, ProfileSettingsInteractor, ScreenArguments>(), OnTransferUri, DownloadProgressListener, CropperScreenCallback {

    /**
     * The listener is registered on every show and removed on every hide, so download events reach
     * this presenter only between the two.
     */
    override fun showed() {
        super.showed()
        refresh()
        interactor.registerDownloadListener(this)
    }

    override fun hided() {
        super.hided()
        interactor.unregisterDownloadListener(this)
    }

    private fun refresh() {
        refreshDownloadSize()
        // Work runs on the io scheduler and results arrive on the main thread; any failure shows
        // the network error instead of partial user data.
        addDisposable(interactor.getUserInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ info ->
                    view.setAvatar(info.avatar)
                    view.setName(info.name)
                    view.setLogin(info.login)
                }, { view.showNetworkError() })
        )
    }

    fun onAvatarClick() {
        if (interactor.isOnline())
            // The current avatar is passed along so the alert can present it next to the change
            // options.
            view.showChangeAvatarAlert(interactor.getUserAvatar())
        else
            view.showNetworkError()
    }

    fun onTakeFromGalleryClick() {
        view.showGalleryIntent()
    }

    fun onMakePhotoClick() {
        view.showCameraIntent()
    }


    fun onEditClick() {
        view.requestWriteStoragePermission {
            // The avatar file is fetched only after write storage permission is granted.
            addDisposable(interactor.getAvatar(interactor.getUserAvatar())
                    .observeOn(mainThread)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .filter { interactor.isOnline() }
                    .subscribe({ avatar ->
                        router.startCropperScreen("file://$avatar", this)
                    }, {
                        view.showNetworkError()
                    })
            )
        }
    }

    fun onEditPasswordClick() {
        if (interactor.isOnline()) {
            router.startEditPasswordScreen()
        } else {
            view.showNetworkError()
        }
    }

    override fun onTransfer(path: String?) {
        // Null or empty paths are ignored, so no cropper opens for a cancelled pick.
        if (!path.isNullOrEmpty()) {
            router.startCropperScreen(convertPathToContent(path!!), this)
        }
    }

    fun onDownloadsClick() {
        // On tablets the click does nothing.
        if (!isTablet) {
            router.startDownloadsScreen()
        }
    }

    /**
     * Only removal and completion refresh the size; the other listener callbacks are left empty.
     */
    override fun onRemove(downloadable: Downloadable) {
        refreshDownloadSize()
    }

    override fun onStart(downloadable: Downloadable) {

    }

    override fun onProgress(downloadable: Downloadable, progress: Int) {

    }

    override fun onError(downloadable: Downloadable, throwable: Throwable) {

    }

    override fun onStop(downloadable: Downloadable) {

    }

    override fun onComplete(downloadable: Downloadable) {
        refreshDownloadSize()
    }


    /**
     * A failing size query leaves the shown size as it was.
     */
    private fun refreshDownloadSize() {
        addDisposable(interactor.getDownloadSize()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ downloadSize ->
                    val sizeText = FileSizeUtils.readableFileSize(downloadSize)
                    view.setDownloadSize(sizeText)
                }, { it.printStackTrace() })
        )
    }


    private fun convertPathToContent(path: String): String {
        return if (path.startsWith("/"))
            "file://$path"
        else {
            path
        }
    }


    override fun onCropped(path: String) {
        addDisposable(interactor.updateAvatar(path)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { disposable ->
                    addDisposable(disposable)
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { r, e ->
                    if (e == null) {
                        // Orientation is unlocked only on phones, and only after a successful
                        // upload.
                        if (!isTablet) {
                            view.unlockOrientation()
                        }
                        (r.success as ChangeProfileResponse.Profile).run {
                            val newAvatar = profile.avatar
                            interactor.saveNewUserAvatar(newAvatar)
                            interactor.updateDrawer()
                        }
                        router.back()
                        view.showAvatarWasChangedToast()
                    } else {
                        view.showNetworkError()
                    }
                })
    }

}
