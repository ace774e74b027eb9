/*
 * Answers home-screen questions from the EventsProvider taken from the application's assembly when
 * the interactor is created.
 */
package com.elberex.events.screens.home

import com.elberex.core.app.BaseApp
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor

class EventsHomeInteractor : Interactor() {
    private val eventsProvider = BaseApp.getApplication().assembly.getInstance(EventsProvider::class.java)

    fun isDateExists(id: Int): Boolean {
        // A date counts as existing only when getDate returns a positive value, so zero or a
        // negative value means missing.
        return eventsProvider.getDate(id) > 0
    }

    fun getHasPlans(): Boolean {
        return eventsProvider.hasPlans
    }
}
