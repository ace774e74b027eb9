/*
 * Binds the rewards widget to two lists, a horizontal categories list fed by
 * RewardCategoriesAdapter and a badges list whose RewardsAdapter comes from createAdapter for the
 * WidgetGroupHolder base. setItems pushes both parts of a RewardDataComponent into those adapters,
 * and refreshState, after the base binding, titles the widget with its name and the total score of
 * awarded badges.
 */
package com.elberex.core.screens.profile.progress.rewards

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView

import com.elberex.core.R
import com.elberex.core.quantityString
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.Reward
import com.elberex.core.screens.profile.BaseProfileMainPresenter
import com.elberex.core.screens.profile.progress.WidgetGroupHolder
import com.elberex.core.view.results_widget.RewardDataComponent
import com.elberex.core.view.results_widget.Widget

class RewardsHolder(view: View, presenter: BaseProfileMainPresenter<*, *, *, *, *>) : WidgetGroupHolder<RewardsAdapter<BaseProfileMainPresenter<*, *, *, *, *>>, RewardDataComponent>(view, presenter) {

    private val categoriesAdapter = RewardCategoriesAdapter(presenter)

    init {
        view.findViewById<RecyclerView>(R.id.categories_list).adapter = categoriesAdapter
        view.findViewById<RecyclerView>(R.id.categories_list).layoutManager = LinearLayoutManager(view.context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onWidgetClick() {
        // No id is sent, only the badge section key.
        presenter.onWidgetClick("badge")
    }

    override fun refreshState(actualData: Widget) {
        super.refreshState(actualData)

        val components = (actualData.data as RewardDataComponent).badgesData

        // Only awarded badges are kept; each badge must carry an ItemComponent holding a Reward,
        // or the cast throws.
        val collection = ArrayList<ComponentData>()
        components.forEach {
            val component = (it.data[ItemComponent::class.java] as? ItemComponent)?.value as Reward
            if (component.isAwarded) {
                collection.add(it)
            }
        }

        // Example: badges scoring 10, 20 and 5 with the first and last awarded give 15, so the
        // title reads the widget name, a comma, then the plural text for 15 points.
        var points = 0

        collection.forEach {
            val component = (it.data[ItemComponent::class.java] as? ItemComponent)?.value as Reward
            points += component.scores
        }

        itemView.findViewById<TextView>(R.id.title).text = "${actualData.name}, ${itemView.context.quantityString(R.plurals.common_point_number_text, points, points)}"
    }

    override fun setItems(items: RewardDataComponent) {
        categoriesAdapter.showCategories(items.categoriesData)
        adapter.showBadges(items.badgesData)
    }

    override fun createAdapter(): RewardsAdapter<BaseProfileMainPresenter<*, *, *, *, *>> =
            RewardsAdapter(presenter)
}
