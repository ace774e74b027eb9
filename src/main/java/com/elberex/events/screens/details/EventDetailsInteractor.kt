/*
 * Supplies the event details screen with data and actions. getEvent emits the provider's stored
 * copy of an event and then a fresh copy from the API, which it writes back into the provider.
 * convertEventToAdapter turns an EventDto into the ordered rows the screen shows. join and leave
 * call the API and store the returned event in the same provider. The remaining checks compare the
 * event's timestamps, which are in seconds, with the current time.
 */
package com.elberex.events.screens.details

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.core.services.events.EventsApiService
import com.elberex.events.services.EventsContextInteractorServiceInterface
import com.elberex.events.services.EventsProvider
import com.elberex.screens.types.base.interactor.Interactor
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import javax.inject.Inject

class EventDetailsInteractor @Inject constructor(
        val eventsApi: EventsApiService,
        val eventsProvider: EventsProvider,
        private val contextInteractor: EventsContextInteractorServiceInterface) :
        Interactor() {

    /**
     * Emits up to two items: the provider's event first, then the API's copy. If the provider
     * lookup fails, the API is not called and the stream just completes. If the API request fails,
     * the stream completes after whatever was already emitted. No error is ever passed downstream.
     */
    fun getEvent(id: Int): Observable<EventDto> {
        return Observable.create { emitter ->
            eventsProvider.getSingle(id)
                    .map(emitter::onNext)
                    .flatMap { eventsApi.getEvents(id) }
                    .map {
                        // An empty events list makes first() throw, which reaches the error branch
                        // below and ends in completion like any other failure.
                        val event = it.success.events.first()
                        eventsProvider.addObject(event)
                        event
                    }
                    .subscribe { event, throwable ->
                        if (throwable != null) {
                            emitter.onComplete()
                        }
                        if (event != null) {
                            emitter.onNext(event)
                            emitter.onComplete()
                        }
                    }
        }
    }

    fun convertEventToAdapter(event: EventDto): List<Any> {
        val items = mutableListOf<Any>()

        // now is in seconds to match the API fields, and dates passed to the items are multiplied
        // by 1000 into milliseconds. An event with withoutDate == 1 gets 0 instead of a date.
        val now = System.currentTimeMillis() / 1000

        items += TitleItem(event.name ?: "",
                if (event.withoutDate == 1) 0L else event.startDate * 1000, event.visitType == 1,
                event.type == 2)

        // The fourth argument is true when registration is closed but the event is not over. For
        // example, with now = 1000, registerEndDate = 900, endDate = 2000 and withoutDate = 0, 900
        // lies in 1..1000 and 2000 > 1000, so it is true. A registerEndDate of 0 falls outside the
        // range and does not count as closed.
        items += StatusItem(
                event.id,
                event.userStatus,
                if (event.isLimitReached == 1) 0L else event.registerEndDate * 1000,
                ((event.withoutDate == 0 && event.registerEndDate in 1L..now) || event.isLimitReached == 1)
                        && (event.withoutDate == 1 || event.endDate > now),
                event.confirmVisit == 1,
                event.address,
                event.url,
                event.trainerName,
                event.trainerOrganization,
                event.adminComment,
                if (event.withoutDate == 1) 0L else event.endDate * 1000
        )

        event.description?.let {
            if (it.isNotEmpty()) items += DescriptionItem(it)
        }

        event.materials?.let {
            val materials = mutableListOf<MaterialPdfItem>()
            val pdf = it.pdf
            pdf?.let {
                if (it.isEmpty().not()) {
                    materials.add(MaterialPdfItem(it))
                }
            }

            // The materials row is added only when a non-empty pdf was found.
            if (materials.size > 0) items += MaterialsItem(materials)
        }

        // The comparison with true treats a null schedule the same as an empty one.
        if (event.schedule?.isNotEmpty() == true)
            items += TimetableItem(event.schedule)

        return items
    }

    // NET
    fun join(id: Int): Single<BaseElberexBean<EventResponse, Any>> =
            eventsApi.join(id).doOnSuccess { eventsProvider.addObject(it.success?.event) }

    /**
     * Unlike join, the returned event is cached only when both success and event are non-null.
     */
    fun leave(id: Int): Single<BaseElberexBean<EventResponse, Any>> =
            eventsApi.leave(id).doOnSuccess {
                it.success?.let {
                    if (it.event != null)
                        eventsProvider.addObject(it.event)
                }
            }

    // OTHER
    fun isConnected(): Boolean = contextInteractor.isOnline()

    // CALENDAR
    fun canAddToCalendar(event: EventDto) =
            (event.startDate * 1000L >= System.currentTimeMillis() && event.withoutDate != 1)

    /**
     * The provider call runs on the scheduler the Maybe is subscribed on, and its errors reach the
     * subscriber; a null result completes it empty.
     */
    fun addEventToCalendar(currentEvent: EventDto): Maybe<String> =
            Maybe.fromCallable<String> { eventsProvider.addEventToCalendar(currentEvent) }

    /**
     * All three must hold: the user is not yet registered, the limit is not reached, and the
     * registration end, in seconds, is still ahead. A registerEndDate of 0 therefore always gives
     * false.
     */
    fun shouldAndCanSighUp(event: EventDto): Boolean {
        return event.userStatus == 0 &&
                event.isLimitReached != 1 &&
                System.currentTimeMillis() / 1000 < event.registerEndDate
    }
}
