/*
 * Shows rewards in item_reward rows. setItems wraps each Reward in a ComponentData that holds an
 * ItemComponent, and each RewardsViewHolder receives the time handler and the three flags for
 * comment, scores and date. P must be both a ListPresenter and an OnRewardClickListener, which is
 * the type the holders are built with.
 */
package com.elberex.core.screens.rewards_cmn

import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.Reward
import com.elberex.core.services.time.TimeHandler
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ListPresenter

/**
 * Grid of rewards; each row keeps its reward for the click that goes to the presenter.
 */
class RewardsAdapter<P>(presenter: P,
                        private val timeHandler: TimeHandler,
                        private val showComment: Boolean,
                        private val showScores: Boolean,
                        private val showDate: Boolean) : ListAdapter<P, ComponentData, RewardsViewHolder<P>>(presenter)
        where P : ListPresenter<*, *, *, *>, P : OnRewardClickListener {

    /**
     * One row per reward, in the order given to setItems; the list is rebuilt on every call.
     */
    private val items = mutableListOf<ComponentData>()

    /**
     * Clears first, so three rewards always give exactly three rows; an empty list leaves none.
     */
    fun setItems(rewards: List<Reward>) {
        items.clear()
        rewards.forEach { items.add(ComponentData(ItemComponent(it))) }
        notifyDataSetChanged()
    }

    /**
     * The three flags are the same for every row, so they are set per adapter rather than per
     * reward.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: P): RewardsViewHolder<P> =
            RewardsViewHolder(inflateView(parent, R.layout.item_reward), presenter, timeHandler, showComment, showScores, showDate)

    override fun getItem(position: Int): ComponentData = items[position]

    override fun getItemCount(): Int = items.size
}
