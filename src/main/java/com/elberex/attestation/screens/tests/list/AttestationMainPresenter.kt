/*
 * Drives the tests tab: it loads the level map through the interactor on refresh or after a
 * successful sync and shows it in the view. Tapping a card that has an IdComponent opens that
 * test's details screen. Sync events reach it only between showed, which registers it on the event
 * bus, and hided, which removes it. Progress is shown for the lifetime of each load and hidden
 * again after every sync event.
 */
package com.elberex.attestation.screens.tests.list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.attestation.data.db.test_statistic.TestStatistic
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

internal class AttestationMainPresenter @Inject constructor(
    private val tracker: AnalyticTracker,
    eventBus: AppEventBus,
    synchronizationService: AttestationSynchronizationService
) :
    AttestationMainCommonPresenter<AttestationAndroidRouter, AttestationMainAndroidView, AttestationMainInteractor>(
        eventBus,
        synchronizationService
    ),
    MaterialClickListener, AppEventListener {

    override fun onClick(item: ComponentData) {
        (item.data[IdComponent::class.java] as? IdComponent)?.let {
            startTestDetailsScreen(it.id)
        }
    }

    override fun onEvent(event: AppEvent?) {
        (event as? CoreEvents.SyncDone)?.run {
            if (event is CoreEvents.SyncError) {
                view.showConnectionError()
            } else {
                getCompetenciesAndLevelMap()
            }
            view.fadeOutProgress()
        }
    }

    override fun showed() {
        tracker.sendScreenName("Тесты")
        appEventBus.addListener(this)
        super.showed()
    }

    override fun onRefresh() {
        super.onRefresh()
        view.fadeInProgress()
        getCompetenciesAndLevelMap()
    }

    /**
     * Each call reads levelMap anew, so it builds a fresh Single; the build runs on IO and results
     * arrive on the main thread.
     */
    private fun getCompetenciesAndLevelMap() = addDisposable(interactor.levelMap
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
                // On success, counters are updated before the new map reaches the view.
                updateCounters()
                view.setData(data)
            }
        })

    override fun hided() {
        appEventBus.removeListener(this)
    }

    fun startTestDetailsScreen(id: Int) {
        router.startTestDetailsScreen(id)
    }

    /**
     * Delegates to the interactor with no scheduler of its own, so the statistic is read on the
     * caller's thread.
     */
    fun getTestStatistic(id: Int): TestStatistic = interactor.getTestStatistic(id)
}
