package com.elberex.core.screens.rewards_cmn.fabs

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * Award and fine shortcuts over the screen below, for the user of FabsArg.
 */
class FabsScreen @Inject constructor(
        presenter: FabsPresenter,
        view: FabsAndroidView,
        interactor: Interactor
) : Screen<BaseRouter, FabsPresenter, FabsAndroidView, Interactor, FabsArg>(presenter, view, interactor)
