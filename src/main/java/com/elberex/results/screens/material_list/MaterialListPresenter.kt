/*
 * Shows the learning-material results list, grouped by status, with an optional filter. Each time
 * the screen is shown it listens for app events, syncs the interactor, and then either loads
 * materials or, if the module is unavailable, fires a restart event instead. Loaded groups are
 * merged into one list inside a MaterialsFilter. applyFilters then sorts the visible items into
 * not-started, failed and passed sections and updates the filter menu. Clicks open per-type
 * statistics screens, and on tablets they also track a selected row, which is reopened or cleared
 * after each refilter.
 */
package com.elberex.results.screens.material_list

import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.material_list.MaterialCommonListPresenter
import com.elberex.core.services.ModuleAvailabilityProvider
import com.elberex.core.utils.MaterialsFilter
import com.elberex.results.ResultsAnalytics
import com.elberex.results.ResultsAndroidRouter
import io.reactivex.Scheduler
import java.util.LinkedList
import javax.inject.Inject

class MaterialListPresenter @Inject constructor(
    @MainThread private val scheduler: Scheduler,
    private val analytics: ResultsAnalytics,
    @IsTablet private val isTablet: Boolean,
    moduleAvailabilityProvider: ModuleAvailabilityProvider,
    private val appEventBus: AppEventBus
) : MaterialCommonListPresenter<
        ResultsAndroidRouter,
        MaterialListAndroidView,
        MaterialListInteractor,
        MaterialListArguments>(), AppEventListener {

    /**
     * Read once when the presenter is built, so a later change in availability is not seen by this
     * instance.
     */
    private val isModuleAvailable = moduleAvailabilityProvider.isModuleAvailable(43944)

    private val filter = MaterialsFilter<MaterialListBean>()
    /**
     * Only set on tablets. It drives the row highlight and is reopened after every rebuild of the
     * list.
     */
    private var lastSelectedItem: MaterialListBean? = null

    override fun viewCreated() {
        super.viewCreated()
        analytics.onResultsModuleOpened()

        filter.filterItems = interactor.getFilterItems()
        // Stays hidden until applyFilters decides whether filtering is available.
        view.hideFilterMenuItem()
    }

    override fun showed() {
        super.showed()

        // Paired with removeListener in hided, so SyncSuccess reloads only happen while the screen
        // is visible.
        appEventBus.addListener(this)

        interactor.sync()
        if (isModuleAvailable) {
            sync()
        } else {
            // No material load happens in this branch, so the list keeps whatever it showed
            // before.
            appEventBus.fireEventOnUiThread(CoreEvents.RestartNeeded())
        }
    }

    override fun hided() {
        super.hided()
        appEventBus.removeListener(this)
    }

    override fun onRefresh() {
        super.onRefresh()
        sync()
    }

    override fun setArguments(arguments: MaterialListArguments?) {
        super.setArguments(arguments)
        arguments?.let {
            // The argument's enum ordinal is used as the checked filter id, the same kind of id
            // that showMaterials compares against ResultType ordinals.
            filter.setChecked(arrayOf<Any>(it.filter.ordinal))
            // Before construction the filter is only stored; the next sync calls applyFilters.
            if (screen.isConstructed()) {
                applyFilters()
            }
        }
    }

    /**
     * withProgress is false for event-driven reloads, so they run without the progress indicator.
     */
    private fun sync(withProgress: Boolean = true) {
        addDisposable(interactor
            .getMaterials()
            .observeOn(scheduler)
            .doOnSubscribe {
                // The upstream subscription is registered too, so disposing the presenter also
                // cancels a request that is still in flight.
                addDisposable(it)
                if (withProgress) {
                    view.fadeInProgress()
                }
            }
            .doFinally {
                if (withProgress) {
                    view.fadeOutProgress()
                }
            }
            .subscribe { map: Map<MaterialGroupBean, List<MaterialListBean>>?, _: Throwable? ->
                if (map != null && !map.isEmpty()) {
                    val values = ArrayList<MaterialListBean>()
                    for (entry in map.entries) {
                        values.addAll(entry.value)
                    }
                    filter.setData(values)
                }
                applyFilters()
            })
    }

    override fun onExpandClick(expanded: Boolean, adapterPosition: Int) {
        if (expanded) {
            view.collapse(adapterPosition)
        } else {
            view.expand(adapterPosition)
        }
    }

    override fun onMaterialClick(material: MaterialListBean) {
        if (isTablet) {
            // Both the new row and the previous row are refreshed so the old highlight clears.
            // Clicking the same row again refreshes it twice.
            val prevSelectedItem: MaterialListBean? = lastSelectedItem
            lastSelectedItem = material
            view.refreshItem(material)
            if (prevSelectedItem != null) {
                view.refreshItem(prevSelectedItem)
            }
        }

        // Types not listed here only update the selection and do not navigate.
        when (material.type) {
            ResultType.Training -> {
                analytics.onTrainingStatisticOpened()
                router.startTrainingScoresStat(material.id)
            }
            ResultType.Test -> {
                analytics.onTestStatisticOpened()
                router.startTestScoresStat(material)
            }
            ResultType.Survey -> {
                analytics.onSurveyStatisticOpened()
                router.startSurveyScoresStat(material)
            }
            else -> {
            }
        }
    }

    override fun isMaterialSelected(material: MaterialListBean): Boolean = material == lastSelectedItem

    private fun applyFilters() {
        val notStartedMaterials = LinkedList<MaterialListBean>()
        val passedMaterials = LinkedList<MaterialListBean>()
        val failedMaterials = LinkedList<MaterialListBean>()
        // Items with any other status fall into no group and are not shown.
        filter.filter {
            when (it.status) {
                MaterialStatus.NOT_PASSED_YET -> notStartedMaterials.add(it)
                MaterialStatus.PASSED -> passedMaterials.add(it)
                MaterialStatus.FAILED -> failedMaterials.add(it)
                else -> {
                }
            }
        }
        val filtered: MutableMap<MaterialGroupBean, List<MaterialListBean>> =
            LinkedHashMap()
        // Groups are added only when at least one item matched. Then all three are added, even
        // empty ones, in the order not started, failed, passed. Counts of 0, 1 and 4 give three
        // headers showing 0, 1 and 4.
        if (!(notStartedMaterials.size + failedMaterials.size + passedMaterials.size <= 0)) {
            filtered[MaterialGroupBean(MaterialStatus.NOT_PASSED_YET, notStartedMaterials.size)] =
                notStartedMaterials
            filtered[MaterialGroupBean(
                MaterialStatus.FAILED,
                failedMaterials.size
            )] = failedMaterials
            filtered[MaterialGroupBean(
                MaterialStatus.PASSED,
                passedMaterials.size
            )] = passedMaterials
        }
        showMaterials(filtered)
        if (filter.isFilterAvailable()) {
            view.showFilterMenuItem()
        } else {
            view.hideFilterMenuItem()
        }
        if (filter.isFiltered()) {
            view.setFilterMenuItemActive()
        } else {
            view.setFilterMenuItemDefault()
        }
    }

    override fun onEvent(event: AppEvent) {
        if (event is CoreEvents.SyncSuccess) {
            sync(false)
        }
    }

    /**
     * Collects the ids of the checked items; if none are checked, the array is empty.
     */
    fun onFilterClick(items: Array<FilterItem>) {
        val checked =
            items.mapNotNull { if (it.checked) it.id else null }.toTypedArray()
        filter.setChecked(checked)
        applyFilters()
    }

    private fun showMaterials(filtered: Map<MaterialGroupBean, List<MaterialListBean>>) {
        view.showMaterials(filtered)
        val lastSelected = lastSelectedItem
        if (isTablet && lastSelected != null) {
            if (filter.isItemVisible(lastSelected)) {
                // This reopens the statistics screen and logs analytics again after each refilter.
                onMaterialClick(lastSelected)
            } else {
                lastSelectedItem = null
                // The selected item was filtered out, so the tablet detail pane is reset to the
                // selection prompt.
                router.startSelectMaterialTabletScreen()
            }
        }
        if (filtered.isEmpty()) {
            // The empty-state text follows the single selected filter id; with no single
            // selection, the generic text is used.
            when (filter.getSingleSelected()?.id) {
                ResultType.Training.ordinal -> view.setEmptyTrainingsStubText()
                ResultType.Test.ordinal -> view.setEmptyTestsStubText()
                ResultType.Survey.ordinal -> view.setEmptySurveyStubText()
                else -> view.setEmptyMaterialsStubText()
            }
        }
    }

    fun onFilterMenuClick() {
        // The dialog gets the current items, and its result comes back through onFilterClick.
        view.showFilterDialog(filter.filterItems)
    }
}
