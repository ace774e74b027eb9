/*
 * Drives the interview list: showing the screen registers it on the app event bus, a refresh or a
 * finished sync loads interview data off the main thread and hands it to the view, and tapping an
 * item opens that item's details screen. All loading goes through getInterviews, which shows
 * progress while subscribed and hides it when the stream ends. On success it updates counters
 * before setting the data. The listener is removed in hided, so sync events arrive only between
 * showed and hided.
 */
package com.elberex.attestation.screens.interviews.list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.screens.common.list.AttestationMainCommonPresenter
import com.elberex.attestation.sync.AttestationSynchronizationService
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.material_list.MaterialClickListener
import com.elberex.core.services.analytics.AnalyticTracker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

internal class InterviewPresenter @Inject
constructor(
        private val tracker: AnalyticTracker,
        eventBus: AppEventBus,
        synchronizationService: AttestationSynchronizationService
) :
        AttestationMainCommonPresenter<AttestationAndroidRouter, InterviewAndroidView, InterviewInteractor>(
                eventBus,
                synchronizationService
        ),
        MaterialClickListener, AppEventListener {
    override fun onClick(item: ComponentData) {
        (item.data[IdComponent::class.java] as? IdComponent)?.let {
            startInterviewDetailsScreen(it.id)
        }
    }
    override fun showed() {
        tracker.sendScreenName("Опросы")
        appEventBus.addListener(this)
        super.showed()
    }

    override fun hided() {
        appEventBus.removeListener(this)
    }

    override fun onRefresh() {
        super.onRefresh()
        view.fadeInProgress()
        getInterviews()
    }
    // The interactor's work runs on the IO scheduler and results come back on the main thread; the
    // subscription is passed to addDisposable.
    private fun getInterviews() = addDisposable(interactor.getInterviewData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                view.fadeInProgress()
            }
            .doFinally {
                view.fadeOutProgress()
            }
            .subscribe { data, error ->
                error?.let {
                    view.showConnectionError()
                } ?: let {
                    // Counters are refreshed before the view receives the new data.
                    updateCounters()
                    view.setData(data)
                }
            })

    fun startInterviewDetailsScreen(id: Int) {
        router.startInterviewDetailsScreen(id)
    }

    override fun onEvent(event: AppEvent) {
        (event as? CoreEvents.SyncDone)?.let {
            // SyncError is checked only after the SyncDone cast, so it is handled as a kind of
            // SyncDone: an error shows the connection message instead of reloading, and either way
            // progress is hidden afterwards.
            if (event is CoreEvents.SyncError) {
                view.showConnectionError()
            } else {
                getInterviews()
            }
            view.fadeOutProgress()
        }
    }
}
