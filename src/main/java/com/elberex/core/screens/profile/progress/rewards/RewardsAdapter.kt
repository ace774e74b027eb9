/*
 * Lists the badges of a rewards widget as ComponentData rows. showBadges replaces the held copy
 * and redraws, and each row is a BadgeHolder on item_widget_reward that draws through
 * RewardComponentView. A tap sends a "badge" click with the badge's ItemComponent value, along
 * with a RewardNewStateListener built on the holder as the callback. P must be both a Presenter
 * and a WidgetClick for the holder to call onWidgetClick.
 */
package com.elberex.core.screens.profile.progress.rewards

import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ItemComponent
import com.elberex.core.screens.profile.WidgetClick
import com.elberex.core.view.RewardComponentView
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The badges of a rewards widget. A tapped badge goes to the presenter as a "badge" click with the
 * badge's reward; the presenter's callback redraws it once it is no longer new.
 */
class RewardsAdapter<P>(presenter: P) : ListAdapter<P, ComponentData, RewardsAdapter.BadgeHolder<P>>(presenter)
        where P : Presenter<*, *, *, *>, P : WidgetClick {

    private val badges = mutableListOf<ComponentData>()

    /**
     * Clears before adding, so only the latest badges show; an empty list leaves no rows.
     */
    fun showBadges(badges: List<ComponentData>) {
        this.badges.clear()
        this.badges.addAll(badges)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: P): BadgeHolder<P> =
            BadgeHolder(inflateView(parent, R.layout.item_widget_reward), presenter)

    override fun getItem(position: Int): ComponentData = badges[position]

    override fun getItemCount(): Int = badges.size

    class BadgeHolder<P>(view: View, presenter: P) : ScreenViewHolder<ComponentData, P>(view, presenter), RewardHolderListener
            where P : Presenter<*, *, *, *>, P : WidgetClick {

        // Returns the holder itself, which makes it reachable through the RewardHolderListener
        // interface.
        override val holder: ScreenViewHolder<ComponentData, *>
            get() = this

        init {
            itemView.setOnClickListener {
                // The id is null. The data is the ItemComponent value read from actualData at tap
                // time, or null when the row has none. The RewardNewStateListener wrapping this
                // holder is passed as the callback, cast to the function type onWidgetClick
                // expects.
                @Suppress("UNCHECKED_CAST")
                presenter.onWidgetClick("badge", null, (actualData.data[ItemComponent::class.java] as? ItemComponent)?.value,
                        RewardNewStateListener(this) as (Any) -> Unit)
            }
        }

        // Runs on each bind and draws the badge from whatever component data is given.
        override fun refreshState(actualData: ComponentData) {
            itemView.findViewById<RewardComponentView>(R.id.reward_view).setMaterial(actualData)
        }
    }
}
