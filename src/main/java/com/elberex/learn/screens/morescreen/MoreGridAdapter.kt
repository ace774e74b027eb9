/*
 * Holds a private copy of the rows and picks a holder for each one. A row whose data map has an
 * IdComponent is a training: it is inflated as a card on a tablet or as a list item on a phone.
 * Every other row takes the base view type and is drawn as a tag row that reports scrolls to the
 * listener. MoreAndroidView reads the same view type to size the grid spans.
 */
package com.elberex.learn.screens.morescreen

import android.view.ViewGroup
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.learn.R
import com.elberex.learn.screens.mainscreen.adapter.main.TagsHolder
import com.elberex.learn.screens.mainscreen.adapter.main.TrainingCardHolder
import com.elberex.learn.screens.mainscreen.adapter.main.TrainingListItemHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class MoreGridAdapter(presenter: MorePresenter,
        private val scrollListener: HorizontalScrollListener.ScrollEventListener,
        private val isTablet:Boolean)
    : ListAdapter<MorePresenter, ComponentData,
        ScreenViewHolder<ComponentData, MorePresenter>>(presenter) {

    private val data = ArrayList<ComponentData>()

    companion object {
        // Any view type other than this value is treated as a tag row, both here and in the grid's
        // span lookup.
        const val typeTraining = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: MorePresenter): ScreenViewHolder<ComponentData, MorePresenter> {
        return if (type == typeTraining) {
            if (isTablet) {
                val view = inflateView(parent, R.layout.material_holder_grid_ds)
                TrainingCardHolder(view, presenter, isTablet)
            } else {
                val view = inflateView(parent, R.layout.material_holder_phone_grid_ds)
                TrainingListItemHolder(view, presenter)
            }
        } else {
            val view = inflateView(parent, R.layout.item_learn_tags)
            TagsHolder(view, presenter, scrollListener)
        }
    }

    override fun getItem(position: Int): ComponentData {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // The local val shadows the data field. It is looked up by IdComponent's class, so a row
        // with no IdComponent falls through to the base type.
        val data = data[position].data[IdComponent::class.java]
        return if (data is IdComponent) {
            typeTraining
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Copies the given items into this list, so later changes to the caller's list are not seen.
     * An empty list leaves the adapter with no rows.
     */
    fun set(trainings: List<ComponentData>) {
        data.clear()
        data.addAll(trainings)

        notifyDataSetChanged()
    }
}
