/*
 * Turns the overlay's clicks into navigation: close goes back, and warn or award opens the rewards
 * category screen for the argument's user.
 */
package com.elberex.core.screens.rewards_cmn.fabs

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

class FabsPresenter : Presenter<BaseRouter, FabsAndroidView, Interactor, FabsArg>() {
    fun onCloseClick() {
        router.back()
    }

    fun onWarnClick() {
        // The warn button passes 2 and the award button passes 1 as the second argument. The other
        // arguments are the same for both.
        router.startRewardsCategoryScreen(true, 2, null, arguments.userId)
    }

    fun onAwardClick() {
        router.startRewardsCategoryScreen(true, 1, null, arguments.userId)
    }
}
