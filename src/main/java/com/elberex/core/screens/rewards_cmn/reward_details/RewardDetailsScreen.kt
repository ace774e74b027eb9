/*
 * A reward details screen that joins its presenter, view and interactor and steps into argument
 * delivery. When the arguments carry a badge id, it loads the reward first and passes the
 * arguments on only after the reward has been put in place. Otherwise, or when the arguments are
 * null, it passes them straight to the base Screen.
 */
package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.core.screens.BaseRouter
import com.elberex.screens.Screen

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class RewardDetailsScreen @Inject constructor(
        presenter: RewardDetailsPresenter,
        view: RewardDetailsView,
        interactor: RewardDetailsInteractor
) : Screen<BaseRouter, RewardDetailsPresenter, RewardDetailsView, RewardDetailsInteractor, RewardDetailsArguments>(presenter, view, interactor) {

    override fun setArguments(arguments: RewardDetailsArguments?) {
        // On a load failure the presenter closes the screen and the arguments are never passed on.
        // On success the placeholder reward is replaced in place before the arguments are handed
        // over.
        if (arguments?.badgeId != null) {
            addDisposable(
                    interactor
                            .getReward(arguments.badgeId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { reward, throwable ->
                                if (throwable != null) {
                                    presenter.onCloseClick()
                                } else if (reward != null) {
                                    arguments.reward = reward
                                    super.setArguments(arguments)
                                }
                            }
            )
        } else {
            super.setArguments(arguments)
        }
    }
}
