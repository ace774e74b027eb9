/*
 * Arguments for the reward details screen. They hold either a full reward with the viewer's role
 * and an action code, or only a badge id for a reward that is still to be loaded.
 */
package com.elberex.core.screens.rewards_cmn.reward_details

import com.elberex.core.data.Reward
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class RewardDetailsArguments @Inject constructor(
        var reward: Reward,
        val isUserBoss: Boolean,
        val rewardAction: Int,
        val userId: Int?,
        val badgeId: Int?
) : ScreenArguments {
    /**
     * Badge-only form: an empty Reward, not boss, action 0 and no user. RewardDetailsScreen swaps
     * the reward for the loaded one before passing the arguments on.
     */
    constructor(badgeId: Int) : this(Reward(), false, 0, null, badgeId)
}
