package com.elberex.core.screens.rewards_cmn.rewards_infinity

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * Badges in pages: all of them first, then one page per category.
 */
class RewardsInfinityScreen @Inject constructor(
        presenter: RewardsInfinityPresenter,
        view: RewardsInfinityAndroidView,
        interactor: RewardsInfinityInteractor
) : Screen<BaseRouter, RewardsInfinityPresenter, RewardsInfinityAndroidView, RewardsInfinityInteractor, RewardsInfinityScreenArguments>(presenter, view, interactor)
