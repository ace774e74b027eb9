/*
 * Lists the badge categories of a rewards widget as ComponentData rows. showCategories replaces
 * the held copy and redraws. Each row is a CategoryHolder on item_widget_reward_category that
 * draws through RewardsCategoryView, and a tap becomes a "badge" click on the presenter. P must be
 * both a Presenter and a WidgetClick so that the holder can report taps to it.
 */
package com.elberex.core.screens.profile.progress.rewards

import android.view.View
import android.view.ViewGroup
import com.elberex.core.R
import com.elberex.core.data.Category
import com.elberex.core.data.ComponentData
import com.elberex.core.data.ItemComponent
import com.elberex.core.screens.profile.WidgetClick
import com.elberex.core.view.RewardsCategoryView
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

/**
 * The badge categories of a rewards widget with their points; a tapped category goes to the
 * presenter as a "badge" click with the category and its id.
 */
class RewardCategoriesAdapter<P>(presenter: P) : ListAdapter<P, ComponentData, RewardCategoriesAdapter.CategoryHolder<P>>(presenter)
        where P : Presenter<*, *, *, *>, P : WidgetClick {

    private val categories = mutableListOf<ComponentData>()

    /**
     * Clears before adding, so the adapter shows exactly the latest list; an empty list leaves no
     * rows.
     */
    fun showCategories(categories: List<ComponentData>) {
        this.categories.clear()
        this.categories.addAll(categories)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int, presenter: P): CategoryHolder<P> =
            CategoryHolder(inflateView(parent, R.layout.item_widget_reward_category), presenter)

    override fun getItem(position: Int): ComponentData = categories[position]

    override fun getItemCount(): Int = categories.size

    class CategoryHolder<P>(view: View, presenter: P) : ScreenViewHolder<ComponentData, P>(view, presenter)
            where P : Presenter<*, *, *, *>, P : WidgetClick {

        /**
         * The listener is set once per holder and reads actualData at tap time, so a reused holder
         * reports the category it is bound to at that moment.
         */
        init {
            itemView.setOnClickListener {
                // If the row has no ItemComponent, or its value is not a Category, category is
                // null and the click goes out with a null id and null data.
                val category = (actualData.data[ItemComponent::class.java] as? ItemComponent)?.value as? Category
                presenter.onWidgetClick("badge", category?.id, category)
            }
        }

        override fun refreshState(actualData: ComponentData) {
            itemView.findViewById<RewardsCategoryView>(R.id.category_view).setData(actualData)
        }
    }
}
