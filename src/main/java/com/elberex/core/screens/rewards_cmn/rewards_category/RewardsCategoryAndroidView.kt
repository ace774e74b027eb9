/*
 * Shows a category's rewards in a grid with 6 columns on tablets and 3 on phones, and shows the
 * category name as the title. The presenter supplies the items through setData. For non-boss users
 * the first cell spans the full row, because that is where the presenter puts the summary header.
 */
package com.elberex.core.screens.rewards_cmn.rewards_category

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

import com.elberex.core.R
import com.elberex.core.data.ComponentData
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.screens.ElberexListView

import javax.inject.Inject

class RewardsCategoryAndroidView @Inject constructor(
    @IsTablet private val isTablet: Boolean
) : ElberexListView<RewardsCategoryPresenter, RewardCategoryAdapter>() {

    companion object{
        const val PHONE_COUNT_CELLS = 3
        const val TABLET_COUNT_CELLS = 6
    }
    override fun createAdapter(): RewardCategoryAdapter {
        // The presenter implements OnComponentClickListener, so this cast holds and item clicks
        // reach RewardsCategoryPresenter.onClick.
        return RewardCategoryAdapter(presenter as OnComponentClickListener)
    }

    override fun getEmptyViewLayoutId(): Int = R.layout.layout_rating_reward_empty

    /**
     * Falls back to an empty title when the category has no name.
     */
    override fun getTitle(): String = presenter.arguments.category.name ?: ""

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        val manager = GridLayoutManager(
            context,
            if (isTablet) TABLET_COUNT_CELLS else PHONE_COUNT_CELLS
        )

        // The summary header in the first position spans the whole row
        if(presenter.arguments.isBoss.not()) {
            // This lookup is only installed when the presenter adds a header at index 0. For boss
            // users, every reward keeps one span.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (position == 0) {
                        manager.spanCount
                    } else {
                        1
                    }
                }
            }
        }

        return manager
    }

    /**
     * Passes the items to the adapter as they are.
     */
    fun setData(data: List<ComponentData>){
        (adapter as RewardCategoryAdapter).setData(data)
    }
}
