/*
 * Joins the rewards category presenter, view and interactor into a Screen, built by injection and
 * driven by RewardsCategoryScreenArguments.
 */
package com.elberex.core.screens.rewards_cmn.rewards_category

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen

import javax.inject.Inject

class RewardsCategoryScreen @Inject constructor(
    presenter: RewardsCategoryPresenter,
    view: RewardsCategoryAndroidView,
    interactor: RewardsCategoryInteractor
) : Screen<BaseRouter, RewardsCategoryPresenter, RewardsCategoryAndroidView, RewardsCategoryInteractor, RewardsCategoryScreenArguments>(
    presenter,
    view,
    interactor)
