/*
 * Runs one events sync at a time and reports its end both to the caller's listener and to the app
 * event bus. A SyncFsm driven by EventsStateHandler is claimed first. If the claim succeeds, the
 * handler's listener is bridged into a Single that runs the machine on an io thread. Its outcome
 * fires SyncSuccess or SyncError on the UI thread before the caller's listener hears it.
 */
package com.elberex.events.services.sync

import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.services.synchronization.UpdateListener
import com.elberex.core.services.synchronization.fsm.SyncFsm
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class EventsSyncService @Inject constructor(private val stateHandler: EventsStateHandler,
                                            private val eventBus: AppEventBus) {

    private val syncFsm = SyncFsm(stateHandler)

    fun sync(listener: UpdateListener) {

        // A failed claim counts as a finished update, so the caller gets onEndUpdate without any
        // SyncSuccess event.
        if (!syncFsm.claim()) {
            listener.onEndUpdate()
            return
        }

        // The listener is set before process runs, so the handler's completion or error reaches
        // this emitter.
        val syncSingle = Single.create { emitter: SingleEmitter<Any> ->
            stateHandler.setListener(object : UpdateListener {
                override fun onEndUpdate() {
                    emitter.onSuccess(Unit)
                }

                override fun onError(e: Exception) {
                    emitter.onError(e)
                }
            })
            syncFsm.process()
        }

        syncSingle.subscribeOn(Schedulers.io()).subscribe(BiConsumer { _, e ->
            if (e != null) {
                eventBus.fireEventOnUiThread(CoreEvents.SyncError())
                // The throwable is wrapped in a new Exception to fit the listener's Exception
                // parameter.
                listener.onError(Exception(e))
            } else {
                eventBus.fireEventOnUiThread(CoreEvents.SyncSuccess())
                listener.onEndUpdate()
            }
        })
    }

}
