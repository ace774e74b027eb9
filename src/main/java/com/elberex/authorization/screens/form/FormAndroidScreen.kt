/*
 * Wires the form presenter, view and interactor into a portrait-only screen without an action bar.
 * canGoBack always returns false after it passes the back press on to the presenter.
 */
package com.elberex.authorization.screens.form

import com.elberex.authorization.AuthRouter
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions

import javax.inject.Inject

@ScreenOptions(
    forcePortrait = OptionValue.ENABLED,
    hasActionBar = OptionValue.DISABLED
)
class FormAndroidScreen @Inject constructor(
    presenter: FormPresenter,
    view: FormAndroidView,
    interactor: FormInteractor
) : Screen<AuthRouter, FormPresenter, FormAndroidView, FormInteractor, FormsArguments>(presenter, view, interactor) {

    override fun canGoBack(): Boolean {
        presenter.onBackPressed()
        return false
    }

}
