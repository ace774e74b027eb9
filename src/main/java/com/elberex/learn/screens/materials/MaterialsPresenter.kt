/*
 * Drives the materials screen for one section: on show it loads rows from the interactor off the
 * main thread, puts them in the view and selects the row of the material named in the arguments.
 * Clicks either start a material's video after checks on training existence, connectivity and
 * downloads, or select a material and ask the router to refresh the materials screen.
 * lastSelectedMaterialId decides whether automatic selection still runs on later shows.
 */
package com.elberex.learn.screens.materials

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.keyvaluestore.KeyValueStore
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MaterialsPresenter @Inject constructor(
        @IsTablet isTablet: Boolean,
        @MainThread mainThread: Scheduler,
        tracker: AnalyticTracker,
        private val keyValueStore: KeyValueStore,
        eventBus: AppEventBus
) : AbstractMaterialsPresenter<MaterialsPresenter>(isTablet, mainThread, tracker, eventBus) {

    override fun showed() {
        super.showed()
        arguments.let {
            if (it is SectionArguments) {
                // Loading runs on the io scheduler and results are delivered on mainThread; when
                // an error arrives nothing is shown or selected.
                addDisposable(interactor.getMaterialsBySectionId(it.trainingId,
                        it.isAvailable(), it.sectionId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .subscribe { result, error ->
                            if (error == null) {
                                view.setItems(result)
                                // -1 means no material has been selected yet, so the argument's
                                // material is selected automatically; after a user selection a
                                // reload keeps that selection.
                                if (lastSelectedMaterialId == -1)
                                    findAndSelectItem(result)
                            }
                        })
                updateTitle()
            }
        }
    }

    /**
     * Positions are taken from the full result list, header included, so they line up with the
     * view's item positions. Only the first matching row is selected.
     */
    private fun findAndSelectItem(result: List<Any>) {
        result.forEachIndexed { index, item ->
            if (item is SectionItem) {
                if (item.materialId == arguments.materialId) {
                    onSelectMaterialClick(item, index)
                    return
                }
            }
        }
    }

    /**
     * A missing training shows a message and returns to the sections screen. When online, the
     * video starts from the view's dialog callback; when offline, it starts only if an SD or HD
     * download is loaded.
     */
    override fun onStartMaterialClick(sectionItem: SectionItem, position: Int) {
        if (interactor.isTrainingExists(arguments.trainingId)){
            if (interactor.isOnline() ){
                view.watchVideoOnMoileConnectionDialog {
                    startMaterialVideo(sectionItem, position)
                }
            } else {
                if (interactor.isTrainingLoaded(arguments.trainingId)){
                    startMaterialVideo(sectionItem, position);
                } else {
                    view.showNoNetworkToast()
                }
            }
        } else {
            view.showMaterialIsNotExistsMessage()
            router.goBackToSections()
        }
    }

    fun startMaterialVideo(sectionItem: SectionItem, position: Int) {
        keyValueStore.getBoolean("FIRST_TRAINING_VIDEO", true)
        view.refreshItem(position)

        router.startTrainingVideo(arguments.trainingId, sectionItem.sectionId,
                sectionItem.materialIndex, "materials")
    }

    /**
     * The id is recorded before routing so that a later show does not select the argument's
     * material again. The router is told the material is available when its row is not LOCKED.
     */
    override fun onSelectMaterialClick(sectionItem: SectionItem, position: Int) {
        lastSelectedMaterialId = sectionItem.materialId
        view.selectItem(position)
        router.updateMaterialsScreen(arguments.trainingId,
                sectionItem.state != SectionState.LOCKED, sectionItem.materialId)
    }

    fun updateTitle() {
        // The title is left unchanged when no name is found for the material.
        interactor.getMaterialTitle(arguments.materialId)?.let {
            view.setTitle(it)
        }
    }
}
