/*
 * Connects the events download to the shared sync state machine through BaseStateHandler. The
 * full-receive and update steps run the same refresh: it calls the events API with "all", waits
 * for the response and replaces the stored events. The payload is always Unit, and the send and
 * error steps do nothing, so only receiving has any effect.
 */
package com.elberex.events.services.sync

import com.elberex.core.events.AppEventBus
import com.elberex.core.services.events.EventsApiService
import com.elberex.core.services.events.EventsResponse
import com.elberex.core.services.synchronization.fsm.BaseStateHandler
import com.elberex.events.services.EventsProvider
import javax.inject.Inject

class EventsStateHandler @Inject constructor(eventBus: AppEventBus,
                                             private val eventsProvider: EventsProvider,
                                             private val eventsApi: EventsApiService)
    : BaseStateHandler<Any>(eventBus) {

    override fun createPayload(): Any = Unit

    override fun isLocalDataInvalidOrEmpty(payload: Any) = true

    override fun receiveAllData(payload: Any) {
        updateEvents()
    }

    private fun updateEvents() {
        // Blocks the calling thread until the call finishes; the cast expects the result to be an
        // EventsResponse.
        val eventsResponse = callAsyncAndWaitCompletion(eventsApi.eventsCall("all")) as EventsResponse
        val events = eventsResponse.events
        // An empty response leaves the existing rows in place instead of wiping them.
        if (!events.isEmpty()) {
            eventsProvider.deleteAll()
            eventsProvider.addList(events)
        }
    }

    override fun onCancel() {}

    override fun receiveUpdates(payload: Any) {
        updateEvents()
    }

    override fun sendData(payload: Any) {

    }

    override fun handleReceiveErrors(payload: Any) {

    }

    override fun handleSendErrors(payload: Any) {
    }

    override fun createPayloadWithReceiveException(payload: Any?, e: Exception): Any {
        return Unit
    }

    override fun createPayloadWithSendException(payload: Any?, e: Exception): Any {
        return Unit
    }

}
