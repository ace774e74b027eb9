/*
 * Wires the profile settings presenter, view and interactor into one injectable screen, and passes
 * activity results from the host on to the view.
 */
package com.elberex.profile.screens.profile_settings

import android.content.Intent
import com.elberex.profile.ProfileAndroidRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.OnActivityResultListener
import javax.inject.Inject

class ProfileSettingsScreen : Screen<ProfileAndroidRouter, ProfileSettingsPresenter, ProfileSettingsView, ProfileSettingsInteractor, ScreenArguments>,
        OnActivityResultListener {

    /**
     * Dagger supplies all three parts, and they reach the base Screen in the order presenter,
     * view, interactor.
     */
    @Inject
    constructor(
            presenter: ProfileSettingsPresenter,
            view: ProfileSettingsView,
            interactor: ProfileSettingsInteractor

    ) : super(
            presenter,
            view,
            interactor
    )


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code, result code and data pass through untouched; the screen does no
        // filtering of its own.
        view.onActivityResult(requestCode, resultCode, data)
    }
}
