/*
 * Shows one badge category as a grid with two kinds of row. getItemViewType marks a row that
 * carries an IsGroupComponent as the summary and every other row as a reward. Data comes in
 * through setData, which hands the list to ComponentAdapter's setItems, and row creation picks the
 * layout and holder by that type. The summary shows a title and a description, and a reward cell
 * draws its component and passes taps to the listener.
 */
package com.elberex.core.screens.rewards_cmn.rewards_category

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsGroupComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.components.ComponentAdapter
import com.elberex.core.data.components.ComponentHolder
import com.elberex.core.view.RewardComponentView
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * Reward cells of one category, after an optional summary cell (the one with IsGroupComponent);
 * a tap on a reward cell goes to the listener.
 */
class RewardCategoryAdapter(private val listener: OnComponentClickListener) : ComponentAdapter() {

    fun setData(data: List<ComponentData>) {
        setItems(data)
    }

    /**
     * The type is decided from each row's data, so a summary can sit at any position; for example,
     * rows [group, reward, reward] give types 1, 2, 2.
     */
    override fun getItemViewType(position: Int): Int =
            if (getItem(position).data[IsGroupComponent::class.java] != null) TYPE_SUMMARY else TYPE_REWARD

    /**
     * Any type other than TYPE_SUMMARY gets a reward cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: Presenter<*, *, *, *>): ScreenViewHolder<ComponentData, Presenter<*, *, *, *>> =
            if (viewType == TYPE_SUMMARY) {
                SummaryHolder(inflateView(parent, R.layout.item_reward_category_summary))
            } else {
                RewardHolder(inflateView(parent, R.layout.item_reward_category_cell), listener)
            }

    private class SummaryHolder(view: View) : ComponentHolder(view) {
        override fun refreshState(actualData: ComponentData) {
            // Without a TitleDescriptionComponent, both text views receive null and show empty.
            val component = actualData.data[TitleDescriptionComponent::class.java] as? TitleDescriptionComponent
            itemView.findViewById<TextView>(R.id.title).text = component?.title
            itemView.findViewById<TextView>(R.id.description).text = component?.description
        }
    }

    private class RewardHolder(view: View, listener: OnComponentClickListener) : ComponentHolder(view) {
        init {
            // The tap sends the row the holder is bound to at tap time, so a reused holder reports
            // its current row.
            itemView.setOnClickListener { listener.onClick(actualData) }
        }

        override fun refreshState(actualData: ComponentData) {
            itemView.findViewById<RewardComponentView>(R.id.reward_view).setMaterial(actualData)
        }
    }

    /**
     * The two values only need to differ from each other; they are private to this adapter.
     */
    companion object {
        private const val TYPE_SUMMARY = 1
        private const val TYPE_REWARD = 2
    }
}
