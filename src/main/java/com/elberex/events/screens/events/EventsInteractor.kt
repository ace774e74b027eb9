/*
 * Wraps event API calls with local caching through EventsProvider. Listing falls back to the
 * cached list on error, and join and leave store the event the server returns.
 */
package com.elberex.events.screens.events

import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventsApiService
import com.elberex.events.services.EventsContextInteractorService
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor

import io.reactivex.Maybe

import javax.inject.Inject

class EventsInteractor @Inject constructor(private val eventsApi: EventsApiService,
                                            private val eventsProvider: EventsProvider,
                                            private var contextInteractor: EventsContextInteractorService) : Interactor() {

    /**
     * Drops events that lack a name, description or schedule. Because onErrorReturn comes before
     * doOnSuccess, the cached fallback list is also passed back to addList, and both paths end
     * sorted by startDate.
     */
    fun events(scope: String? = null, filters: List<Int>? = null) =
            eventsApi
                    .events(scope, filters)
                    .map { it.success.events.filter { !it.name.isNullOrEmpty() && !it.description.isNullOrEmpty() && !it.schedule.isNullOrEmpty() } }
                    .onErrorReturn { eventsProvider.getList(filters) }
                    .doOnSuccess {
                        eventsProvider.addList(it)
                    }
                    .map { it.sortedBy { it.startDate } }

    fun isOnline() = contextInteractor.isOnline()

    fun join(id: Int) = eventsApi.join(id).doOnSuccess {
        eventsProvider.addObject(it.success.event)
    }

    fun leave(id: Int) = eventsApi.leave(id).doOnSuccess {
        eventsProvider.addObject(it.success.event)
    }

    /**
     * Runs the provider call only on subscription, and a null result completes the Maybe without a
     * value.
     */
    fun addEventToCalendar(currentEvent: EventDto) = Maybe.fromCallable<String> { eventsProvider.addEventToCalendar(currentEvent) }

    /**
     * The current time is converted from milliseconds to seconds first, so at 999500 ms with
     * registerEndDate 1000, 999 < 1000 passes.
     */
    fun shouldAndCanSighUp(event: EventDto) = event.userStatus == 0 && event.isLimitReached != 1 && (System.currentTimeMillis() / 1000) < event.registerEndDate

}
