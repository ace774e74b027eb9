/*
 * Presenter for the reward details card. setArguments fills the view from the reward, and the
 * action code picks the mode: 1 awards, 2 fines, -1 views with an optional revoke, 0 views only.
 * Assign and revoke requests run on the io scheduler and report back on the main thread. A success
 * fires UpdateUserInfo and navigates back. A revoke is confirmed through a cancel snackbar, and
 * the request is only sent when the snackbar closes without the user's action.
 */
package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.core.data.Reward
import com.elberex.core.data.api.Image
import com.elberex.core.events.MyTeamEventBus
import com.elberex.core.events.RefreshRewards
import com.elberex.core.events.UpdateUserInfo
import com.elberex.core.screens.BaseRouter
import com.elberex.screens.types.base.presenter.Presenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class RewardDetailsPresenter @Inject constructor(
        private val eventBus: MyTeamEventBus
) : Presenter<BaseRouter, RewardDetailsView, RewardDetailsInteractor, RewardDetailsArguments>() {
    /**
     * Stays -1 until setArguments receives a reward with a positive id.
     */
    var badgeId: Int = -1

    override fun setArguments(arguments: RewardDetailsArguments?) {
        super.setArguments(arguments)
        arguments?.apply {
            // No setup happens before the view is constructed or for a reward whose id is not
            // positive. A reward marked new also gets its is-new flag dropped.
            if (view.isConstructed && arguments.reward.id > 0) {
                view.showCard()
                this@RewardDetailsPresenter.badgeId = arguments.reward.id
                setupView(arguments.reward)
                if (arguments.reward.isNew) {
                    interactor.dropIsNew(arguments.reward.assignmentId)
                }
            }
        }
    }

    private fun setupView(reward: Reward) {
        arguments.run {
            // The chief avatar is set only together with a non-empty comment.
            if (reward.comment.isNullOrEmpty()) {
                view.hideComment()
            } else {
                view.apply {
                    showComment(reward.comment!!)
                    setChiefIcon(reward.chiefAvatar)
                }
            }
            view.setRewardIcon(Image(reward.icon).apply {
                medium = reward.icon
            })
            view.setRewardDescription(reward.description)
            view.setRewardTitle(reward.name)
            view.setPoints(reward.scores)

            // A score of 0 counts as positive, so it gets the positive background.
            if (reward.scores >= 0) {
                view.setPositivePointsBackground()
            } else {
                view.setNegativePointsBackground()
            }

            // hideCategory takes precedence. If it is false and categoryName is null, the category
            // field is left as it is.
            if (reward.hideCategory) {
                view.hideCategoryField()
            } else if (reward.categoryName != null) {
                view.setCategory(reward.categoryName ?: "")
            }

            // Reward action: 1 assigns an award, 2 a fine, -1 and 0 only show the reward
            when (rewardAction) {
                -1 -> {
                    // An unawarded reward gets a locked icon and no button. For an awarded one,
                    // the revoke button appears only when the reward can be rejected, the viewer
                    // is the boss and the device is online.
                    if (!reward.isAwarded) {
                        view.apply {
                            lockRewardIcon()
                            hideRewardedTitle()
                            hideAwardButton()
                        }
                    } else {
                        reward.awardDate?.apply {
                            view.setRewardedDate(toLong())
                        }
                        if (reward.canReject && isUserBoss && interactor.isOnline()) {
                            view.apply {
                                setRevokeTextToButton()
                                showAwardButton()
                            }
                        } else {
                            view.hideAwardButton()
                        }
                    }
                }
                1 -> {
                    view.setRewardTextAwardToButton()
                    prepareViewForAssign(reward)
                }
                2 -> {
                    view.setRewardTextFineToButton()
                    prepareViewForAssign(reward)
                }
                // Like -1, but the button is always hidden, so no revoke is offered.
                0 -> {
                    view.hideAwardButton()
                    if (!reward.isAwarded) {
                        view.apply {
                            lockRewardIcon()
                            hideRewardedTitle()
                        }
                    } else {
                        reward.awardDate?.apply {
                            view.setRewardedDate(toLong())
                        }
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * For a limited reward, a remainCount of 3 shows "3" with the button and comment editor. A
     * count of 0 or less shows the zero-limit state and hides the button. An unlimited reward
     * shows the editor and hides the count, and leaves the button's visibility unchanged.
     */
    private fun prepareViewForAssign(reward: Reward) {
        view.apply {
            hideRewardedTitle()
            hideRewardedDate()
            hideComment()
        }
        if (reward.isLimited) {
            if (reward.remainCount > 0) {
                view.apply {
                    showLimitCount(reward.remainCount, arguments.rewardAction)
                    showAwardButton()
                    showEditCommentView()
                }
            } else {
                view.apply {
                    showLimitZeroCount(arguments.rewardAction)
                    hideAwardButton()
                }
            }
        } else {
            view.apply {
                showEditCommentView()
                hideLimitCount()
            }
        }
    }

    /**
     * Puts the view into the zero-remaining state with the comment editor also hidden. It then
     * fires RefreshRewards.
     */
    fun setupLimitReached() {
        view.apply {
            hideRewardedTitle()
            hideRewardedDate()
            hideComment()
            hideEditCommentView()
            showLimitZeroCount(arguments.rewardAction)
            hideAwardButton()
        }
        eventBus.fireEventOnUiThread(RefreshRewards())
    }

    fun onCloseClick() {
        router.back()
    }

    fun onSnackbarClose(byUser: Boolean, reward: Reward) {
        // A snackbar closed without the user's action sends the revoke for assignmentId, or 0 when
        // that is null. A close by the user restores the button, date and title that action -1
        // hid.
        if (!byUser) {
            addDisposable(interactor
                    .revokeAward(reward.assignmentId
                            ?: 0)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { response, throwable ->
                        if (throwable != null) {
                            view.showConnectionError()
                        } else {
                            // A response with neither an error nor a success leaves the screen as
                            // it is.
                            if (response.isError) {
                                view.handleError(response.error)
                            } else if (response.success != null) {
                                eventBus.fireEventOnUiThread(UpdateUserInfo())
                                router.back()
                            }
                        }
                    })
        } else {
            view.apply {
                showAwardButton()
                showRewardedDate()
                showRewardedTitle()
            }
        }
    }

    /**
     * Changes only the passed reward object. No view method is called.
     */
    fun onCancelRevoke(reward: Reward) {
        reward.isAwarded = true
    }

    fun onRewardActionClick() {
        // Nothing happens when userId is null. Inside the block, this is the user id, and any
        // action other than 1, 2 or -1 is ignored.
        arguments.userId?.apply {
            val reward = arguments.reward
            when (arguments.rewardAction) {
                1,
                2 -> {
                    addDisposable(interactor.assignReward(
                            reward.id,
                            this,
                            view.getComment()
                    ).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe { response, throwable ->
                                if (throwable != null) {
                                    view.showConnectionError()
                                } else {
                                    if (response.isError) {
                                        view.handleError(response.error)
                                    } else if (response.success != null) {
                                        eventBus.fireEventOnUiThread(UpdateUserInfo())
                                        // A negative score shows the warn message. A score of 0 or
                                        // more shows the award message.
                                        if (reward.scores < 0) {
                                            view.showWarnSuccessFullyAdded()
                                        } else {
                                            view.showAwardSuccessFullyAdded()
                                        }
                                        if (reward.isLimited) {
                                            // Changes the same Reward instance held in the
                                            // arguments, so for example a count of 1 becomes 0 on
                                            // that object.
                                            reward.remainCount = reward.remainCount - 1
                                        }
                                        router.back()
                                    }
                                }
                            }
                    )
                }
                -1 -> {
                    view.apply {
                        hideAwardButton()
                        hideRewardedTitle()
                        hideRewardedDate()
                    }
                    // Hiding these views before the snackbar lets onSnackbarClose restore them
                    // when the user cancels.
                    view.showCancelSnackbar(reward)
                }
            }
        }
    }

    fun getDescription(): String? = arguments.reward.description
}
