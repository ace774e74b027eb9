/*
 * Controls the competencies list. When the screen is shown, the presenter subscribes to app events
 * and refreshes. A refresh syncs first, then loads the grouped tests on the io thread and hands
 * the result to the view on the main thread. After each load it reports the count of new
 * competencies to the owner's listener. Tapping an item opens the details screen for that item's
 * id.
 */
package com.elberex.attestation.screens.competencies.competencies_list

import com.elberex.attestation.AttestationAndroidRouter
import com.elberex.core.data.ComponentData
import com.elberex.core.data.IdComponent
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.IsNewListener
import com.elberex.core.screens.material_list.MaterialClickListener
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class CompetenciesListPresenter @Inject constructor(
        private val appEventBus: AppEventBus
) : ListPresenter<AttestationAndroidRouter, CompetenciesListView, CompetenciesListInteractor, ScreenArguments>(), MaterialClickListener, AppEventListener {
    var listener: IsNewListener? = null
    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.SyncDone && event is CoreEvents.SyncError) {
            view.showConnectionError()
        }
    }

    override fun showed() {
        super.showed()
        // The listener is added here and removed in `hided`, so app events are handled only while
        // the screen is shown.
        appEventBus.addListener(this)
        onRefresh()

    }

    /**
     * An item without an `IdComponent` is ignored on tap.
     */
    override fun onClick(item: ComponentData) {
        (item.data[IdComponent::class.java] as? IdComponent)?.id?.let { id ->
            router.startCompetencyDetailsScreen(id)
        }
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    private fun loadCompetency() {
        // Progress is shown on subscribe and hidden in `doFinally`, which runs on success and on
        // error alike.
        addDisposable(interactor.getCompetencies()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { result, _ ->
                    // result is null when loading failed
                    if (result != null) {
                        // The view is left unchanged on error. The new-count report below still
                        // runs in both cases.
                        view.setData(result)
                    }
                // 2 is the index of this list in the owner's tabs
                listener?.isNewChanged(2,interactor.newCompetenciesCount)
        })
    }

    override fun onRefresh() {
        super.onRefresh()
        // Progress stays visible during the sync. It is hidden before `loadCompetency`, which
        // shows it again for the load.
        view.fadeInProgress()
        interactor.sync {
            view.fadeOutProgress()
            loadCompetency()
        }
    }
}
