/*
 * Binds the access-code presenter, view and interactor into a Screen that the ScreenOptions
 * annotation fixes to portrait with no action bar. On back, it first tells the presenter about the
 * exit, then leaves the decision to the base class.
 */
package com.elberex.common.modules.screens

import com.elberex.core.module.accesscode.modules.AccessCodeRouter
import com.elberex.core.module.accesscode.modules.screens.AccessCodeInteractor
import com.elberex.core.module.accesscode.modules.screens.AccessCodePresenter
import com.elberex.core.module.accesscode.modules.screens.AccessCodeView
import com.elberex.screens.Screen
import com.elberex.screens.android.screenoptions.OptionValue
import com.elberex.screens.android.screenoptions.ScreenOptions

import javax.inject.Inject

@ScreenOptions(forcePortrait = OptionValue.ENABLED,
    hasActionBar = OptionValue.DISABLED)
class AccessCodeScreen @Inject constructor(presenter: AccessCodePresenter,
                                           view: AccessCodeView,
                                           interactor: AccessCodeInteractor) :
    Screen<AccessCodeRouter, AccessCodePresenter, AccessCodeView, AccessCodeInteractor, AccessCodeScreenArguments>(presenter, view, interactor) {
    /**
     * The presenter's exit handler runs on every back attempt, even when the base class then
     * refuses to let the screen go back.
     */
    override fun canGoBack(): Boolean {
        presenter.onExitClick()
        return super.canGoBack()
    }
}
