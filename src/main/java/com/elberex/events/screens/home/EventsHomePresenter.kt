/*
 * Passes plan availability and page changes from the events home to its screen, and chooses the
 * starting tab for deep links.
 */
package com.elberex.events.screens.home

import com.elberex.events.EventsRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.presenter.Presenter

class EventsHomePresenter : Presenter<EventsRouter, EventsHomeView, EventsHomeInteractor, ScreenArguments>() {

    fun getHasPlans(): Boolean {
        return interactor.getHasPlans()
    }

    fun onPageSelected(position: Int) {
        (screen as EventsHomeScreen).setPageSelected(position)
    }

    override fun setArguments(args: ScreenArguments?) {
        super.setArguments(args)
        args?.let {
            // A deep link whose id has no date switches the view to the plans tab; other
            // arguments, or null, change nothing.
            if (it is DeeplinkEventsArguments && !interactor.isDateExists(it.id)) {
                view.showPlansTab()
            }
        }
    }
}
