/*
 * Shared base for the materials list presenters. It holds the injected tablet flag, main-thread
 * scheduler, tracker and event bus, and leaves start and select clicks to subclasses. It also
 * keeps the last selected material id, which row holders read through isSelected.
 */
package com.elberex.learn.screens.materials

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.learn.LearnAndroidRouter
import com.elberex.learn.data.beans.downloadable.SectionItem
import com.elberex.screens.android.screen.list.ListPresenter

import io.reactivex.Scheduler

import javax.inject.Inject

/**
 * @suppress
 */
abstract class AbstractMaterialsPresenter<P : AbstractMaterialsPresenter<P>> @Inject constructor(
        @IsTablet val isTablet: Boolean,
        @MainThread val mainThread: Scheduler,
        val tracker: AnalyticTracker,
        val eventBus: AppEventBus
) : ListPresenter<LearnAndroidRouter, MaterialsAndroidView<P>, MaterialsInteractor, MaterialArguments>() {

    /**
     * Starts at -1 before any selection is recorded; isSelected compares ids against it.
     */
    var lastSelectedMaterialId : Int = -1

    abstract fun onStartMaterialClick(sectionItem: SectionItem, position: Int)

    abstract fun onSelectMaterialClick(sectionItem: SectionItem, position: Int)

    open fun onLockClick() {
        view.showLockedMaterialDialog()
    }

    open fun isSelected(materialId: Int) : Boolean {
        // Phones never report a selection, so rows can be highlighted only in the tablet layout.
        return isTablet && lastSelectedMaterialId == materialId
    }
}
