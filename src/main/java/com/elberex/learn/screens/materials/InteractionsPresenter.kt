/*
 * Drives the interactions list for one material. It loads the interactions for the training and
 * material given in the arguments, shows them, then asks the interactor to synchronize. Row clicks
 * are routed to a video or to the DND or MCQ test screens. Every load or start first checks that
 * the training still exists; if it does not, a message is shown and the screen returns to the
 * sections list. Locked rows only open a locked-interaction dialog.
 */
package com.elberex.learn.screens.materials

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.synchronization.EmptyUpdateListener
import com.elberex.learn.data.beans.downloadable.InteractionType
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.learn.data.beans.downloadable.SectionState

import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class InteractionsPresenter @Inject constructor(
        @IsTablet isTablet: Boolean,
        @MainThread mainThread: Scheduler,
        tracker: AnalyticTracker,
        eventBus: AppEventBus
) : AbstractMaterialsPresenter<InteractionsPresenter>(isTablet, mainThread, tracker, eventBus) {

    override fun showed() {
        super.showed()
        reload()
    }

    fun reload() {
        // Does nothing when no arguments have been set.
        arguments?.let {
            whenTrainingExists(it.trainingId) {
                addDisposable(interactor.getInteractionsByMaterialId(it.trainingId, it.isAvailable, it.materialId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(mainThread)
                        .subscribe { list, e ->
                            if (e == null) {
                                view.setItems(list)
                            }
                            // Synchronize runs after both success and failure; on failure the list
                            // keeps its previous items.
                            interactor.synchronize(EmptyUpdateListener())
                        })

                // The title is set right after subscribing, without waiting for the list query,
                // which runs on the io scheduler.
                updateTitle()
            }
        }
    }

    /**
     * Interaction rows are never highlighted, whatever lastSelectedMaterialId holds.
     */
    override fun isSelected(materialId: Int): Boolean = false

    override fun setArguments(arguments: MaterialArguments) {
        super.setArguments(arguments)
        // On tablets the list loads as soon as arguments arrive, besides the load in showed().
        if (isTablet) {
            reload()
        }
    }

    override fun onStartMaterialClick(sectionItem: SectionItem, position: Int) {
        // arguments!! throws if no arguments were set; the row is refreshed before navigating.
        whenTrainingExists(arguments!!.trainingId) {
            view.refreshItem(position)
            when (sectionItem.type) {
                InteractionType.VIDEO -> startVideo(sectionItem)
                InteractionType.DND -> router.startTestDndScreen(sectionItem.materialId, sectionItem.sourceId,
                        "materials")
                // MSQ and IMAGE both open the MCQ test screen, and every route passes the source
                // tag "materials".
                InteractionType.MSQ,
                InteractionType.IMAGE -> router.startTestMcqScreen(sectionItem.materialId, sectionItem.sourceId,
                        "materials")
            }
        }

    }

    private fun startVideo(sectionItem: SectionItem) {
        // When online, a dialog is shown and the video starts only from its callback. When offline
        // with the training loaded, the video starts at once. Otherwise a no-network toast is
        // shown.
        if (interactor.isOnline()) {
            view.watchVideoOnMoileConnectionDialog {
                router.startInteractionVideo(sectionItem.materialId, "materials")
            }
        } else if (interactor.isTrainingLoaded(arguments!!.trainingId)) {
            router.startInteractionVideo(sectionItem.materialId, "materials")
        } else {
            view.showNoNetworkToast()
        }
    }

    override fun onSelectMaterialClick(sectionItem: SectionItem, position: Int) {
        // Clicks on rows in any other state are ignored.
        if (sectionItem.state == SectionState.LOCKED) {
            onLockClick()
        }
    }

    override fun onLockClick() {
        // Shows the interaction variant instead of the base locked-material dialog.
        view.showLockedInteractionDialog()
    }

    private fun whenTrainingExists(trainingId: Int, callback: () -> Unit) {
        if (interactor.isTrainingExists(trainingId)) {
            callback()
        } else {
            // A missing training skips the callback and leaves the screen.
            view.showMaterialIsNotExistsMessage()
            router.goBackToSections()
        }
    }

    fun updateTitle() {
        val materialTitle = interactor.getMaterialTitle(arguments!!.materialId)
        // A null title leaves the current title unchanged.
        if (materialTitle != null) {
            view.setTitle(materialTitle)
        }
    }

}
