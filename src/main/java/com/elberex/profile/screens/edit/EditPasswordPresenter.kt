/*
 * Runs the change-password screen: it reacts to typing, sends the new password through
 * EditPasswordInteractor and reports the outcome to EditPasswordAndroidView. onDoneClick
 * subscribes to the request behind a progress overlay. It then handles one of three outcomes: a
 * thrown error, an error response or a success. On success it saves the password, updates the user
 * and leaves the screen. The subscription is registered through addDisposable.
 */
package com.elberex.profile.screens.edit

import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.utils.StringUtils
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.profile.data.requests.ChangeProfileResponse
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter
import io.reactivex.Scheduler
import javax.inject.Inject

class EditPasswordPresenter @Inject constructor(
    @MainThread
    private val mainScheduler: Scheduler,
    private val tracker: AnalyticTracker
) : Presenter<ProfileAndroidRouter, EditPasswordAndroidView, EditPasswordInteractor, ScreenArguments>() {

    /**
     * When the screen is hidden, the password is masked again and the keyboard is closed.
     */
    override fun hided() {
        view.hidePassword()
        view.hideKeyboard()
    }

    fun onBackPressed() {
        router.back()
    }

    fun onDoneClick(password: CharSequence) {
        tracker.sendAction("profile_change_pass_btn")
        view.hideKeyboard()
        // Results are observed on mainScheduler so the view calls below run on the main thread.
        // Progress appears on subscribe and is hidden on success, on error and on dispose.
        addDisposable(interactor.updatePassword(password)
                .observeOn(mainScheduler)
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { it: ChangeProfileResponse, it2: Throwable? ->
                    if (it2 != null) {
                        view.showNetworkError()
                    } else if (it.isError) {
                        // Codes 2005 and 2006 each send their own analytics action. Every error
                        // code, including these two, then shows the text the interactor maps it
                        // to.
                        if (it.error.code == 2005) {
                            tracker.sendAction("profile_change_pass_equal_pass_toast")
                        } else if (it.error.code == 2006) {
                            tracker.sendAction("profile_change_pass_equal_login_email")
                        }
                        view.showToast(interactor.getStringByErrorCode(it.error.code))
                    } else {
                        // The stored account password is updated only when the input is not empty.
                        if (!StringUtils.isEmpty(password.toString())) {
                            interactor.saveAccountPassword(password.toString())
                        }

                        interactor.saveUser(it.success.profile.avatar)
                        view.showProfileChangedToast()
                        router.back()
                    }
                })

    }

    fun onPasswordChanged(password: CharSequence) {
        // An empty field disables save and hides the eye, so the user can neither submit nor
        // reveal an empty password.
        if (password.isNotEmpty()) {
            view.enableSaveButton()
            view.showEye()
        } else {
            view.disableSaveButton()
            view.hideEye()
        }
    }
}
