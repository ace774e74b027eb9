package com.elberex.core.screens.rewards_cmn

import com.elberex.core.data.Reward

/**
 * Told which reward of a list was tapped, with its adapter position.
 */
interface OnRewardClickListener {
    /**
     * The position is the adapter's, for redrawing that row afterwards.
     */
    fun onRewardItemClick(position: Int, reward: Reward)
}
