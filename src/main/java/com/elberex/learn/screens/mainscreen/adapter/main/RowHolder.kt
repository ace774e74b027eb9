/*
 * Binds one category row made of a title, a new-items badge, a horizontally scrolling list of
 * trainings that snaps to its start, and a "more" link. refreshState fills the title, the badge
 * and the nested TrainingAdapter, then registers a pre-draw listener that runs once. On that
 * pre-draw, after the nested list has laid out, the holder compares the fully visible positions
 * with the training count to decide whether "more" shows, then unregisters itself. Clicking "more"
 * reads the category id and title from actualData and passes them to the presenter's onMoreClick.
 */
package com.elberex.learn.screens.mainscreen.adapter.main

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import com.elberex.core.data.CategoryIdComponent
import com.elberex.core.data.CategoryTitleComponent
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IsNewCountComponent
import com.elberex.core.data.TrainingsComponent
import com.elberex.core.view.CounterBadge
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.core.view.StartSnapHelper
import com.elberex.learn.R
import com.elberex.screens.android.screen.list.ScreenViewHolder
import com.elberex.screens.types.base.presenter.Presenter

class RowHolder<P>(
        itemView: View,
        presenter: P,
        scrollListener: HorizontalScrollListener.ScrollEventListener,
        isTablet: Boolean
) : ScreenViewHolder<ComponentData, P>(itemView, presenter), ViewTreeObserver.OnPreDrawListener
        where P : Presenter<*, *, *, *>, P : TagListener, P : TrainingClickListener {

    private val rowTitle = itemView.findViewById<TextView>(R.id.row_title)
    private val list = itemView.findViewById<RecyclerView>(R.id.trainings_list)
    private val more = itemView.findViewById<TextView>(R.id.more)
    private val isNew = itemView.findViewById<CounterBadge>(R.id.row_is_new)

    private val trainingAdapter = TrainingAdapter(presenter, isTablet)
    private val layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)

    init {
        list.layoutManager = layoutManager
        list.adapter = trainingAdapter
        list.addOnScrollListener(HorizontalScrollListener(scrollListener))
        StartSnapHelper().attachToRecyclerView(list)

        // The click does nothing unless the bound data carries both a category id and a title,
        // because a missing one returns from the lambda early.
        more.setOnClickListener {
            (this.presenter as TrainingClickListener)
                    .onMoreClick(
                            (actualData.data.get(CategoryIdComponent::class.java) as? CategoryIdComponent)
                                    ?.id ?: return@setOnClickListener,
                            (actualData.data.get(CategoryTitleComponent::class.java) as? CategoryTitleComponent)
                                    ?.title ?: return@setOnClickListener
                    )
        }
    }

    // Each component is optional, and a missing one leaves whatever an earlier bind put on this
    // recycled view.
    override fun refreshState(categoryData: ComponentData) {
        (categoryData.data.get(TrainingsComponent::class.java) as? TrainingsComponent)
                ?.items
                ?.let {
                    trainingAdapter.set(it)
                }
        (categoryData.data.get(IsNewCountComponent::class.java) as? IsNewCountComponent)
                ?.let {
                    setNewCount(it.count)
                }

        (categoryData.data.get(CategoryTitleComponent::class.java) as? CategoryTitleComponent)
                ?.title
                ?.let {
                    rowTitle.text = it
                }

        // Which items are completely visible is only known after the new items are laid out, so
        // the "more" check waits for the next pre-draw pass.
        list.viewTreeObserver.addOnPreDrawListener(this)
    }

    override fun onPreDraw(): Boolean {
        showOrHideMoreView()
        // Removing the listener makes the check run once per bind, and returning true lets the
        // frame draw.
        list.viewTreeObserver.removeOnPreDrawListener(this)
        return true
    }

    private fun setNewCount(newCount: Int) {
        isNew.setCount(newCount)
    }

    // The "more" link is shown only when not all trainings fit completely on screen
    private fun showOrHideMoreView() {
        (actualData.data.get(TrainingsComponent::class.java) as? TrainingsComponent)?.let {
            // For example, with 5 trainings and positions 0 to 2 fully visible, 2 - 0 = 2 < 4 and
            // "more" shows; with all 5 visible, 4 - 0 = 4 is not < 4 and it hides. The badge count
            // is shown only together with the link.
            if (layoutManager.findLastCompletelyVisibleItemPosition() - layoutManager.findFirstCompletelyVisibleItemPosition()
                    < it.items.size - 1
            ) {
                more.visibility = View.VISIBLE

                setNewCount((actualData.data.get(IsNewCountComponent::class.java) as?
                        IsNewCountComponent)?.count ?: 0)
            } else {
                more.visibility = View.GONE
                setNewCount(0)
            }
        }
    }
}
