/*
 * Pager view for the events home that forwards page changes to the presenter and takes its title
 * from the module description.
 */
package com.elberex.events.screens.home

import com.elberex.core.screens.PagerAndroidView
import com.elberex.events.EventsModuleDescription

import javax.inject.Inject

class EventsHomeView
@Inject constructor(
        private val eventsModuleDescription: EventsModuleDescription
) : PagerAndroidView<EventsHomePresenter>() {

    override fun onPageSelected(position: Int) {
        super.onPageSelected(position)
        presenter.onPageSelected(position)
    }

    override fun getTitle(): String = eventsModuleDescription.title

    fun showPlansTab() {
        // Index 1 is the plans page, which exists only when the plans tab was added.
        pagerView.currentItem = 1
    }
}
