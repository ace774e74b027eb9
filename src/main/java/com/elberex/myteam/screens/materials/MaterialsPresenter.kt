/*
 * Drives the materials list: it loads one manager's materials, runs them through a
 * MaterialsFilter, and pushes the visible subset and the filter-menu state to MaterialsView. Each
 * showing calls onRefresh, which fetches through the interactor when online and clears the data
 * when offline. On tablets it also starts a sync. On tablets the presenter also remembers the last
 * clicked material, which it highlights. After every filter pass it either reopens that material's
 * details or shows the empty details screen when the filter hides it.
 */
package com.elberex.myteam.screens.materials

import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.utils.MaterialsFilter
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.data.beans.MaterialListBean
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class MaterialsPresenter @Inject constructor(
        @IsTablet
        private val isTablet: Boolean,
        private val tracker: AnalyticTracker,
        private val userStorage: UserStorage,
        private val timeFormatter: TimeFormatter
) : ListPresenter<MyTeamAndroidRouter, MaterialsView, MaterialsInteractor, MaterialScreenArguments>() {

    /**
     * Set only on tablets; isMaterialSelected uses it for highlighting and applyFilters uses it to
     * keep the details pane in step.
     */
    private var lastSelectedItem: MaterialListBean? = null
    private val filter = MaterialsFilter<MaterialListBean>()

    override fun viewCreated() {
        super.viewCreated()
        // Filter items are set here, so the filter dialog and isFilterAvailable depend on
        // viewCreated having run.
        filter.filterItems = interactor.getFilterItems()
    }

    override fun showed() {
        onRefresh()
    }

    private fun applyFilters() {
        val visibleMaterials = ArrayList<MaterialListBean>()
        // The callback runs for each item that passes the checked filters, collecting the visible
        // subset in order.
        filter.filter { visibleMaterials.add(it) }

        view.setData(visibleMaterials)
        updateFilterIcon()

        lastSelectedItem?.let {
            if (isTablet) {
                // Reopening a still-visible item goes through onMaterialClick again, so it is
                // tracked, re-highlighted and routed once more.
                if (filter.isItemVisible(it)) {
                    onMaterialClick(it)
                } else {
                    lastSelectedItem = null
                    router.showMaterialDetailsEmptyScreen()
                }
            }
        }

    }

    private fun updateFilterIcon() {
        // When no filter is available the menu item is left as it is, so an earlier hide stays in
        // effect.
        if (filter.isFilterAvailable()) {
            view.showFilterMenuItem()
            if (filter.isFiltered()) {
                view.setFilterMenuItemActive()
            } else {
                view.setFilterMenuItemDefault()
            }
        }
    }

    fun onFilterDialogClick(items: Array<FilterItem>) {
        // Only checked items with non-null ids become the selection, e.g. a checked, b unchecked
        // and c checked with a null id give [a].
        filter.setChecked(items.filter { it.checked }.mapNotNull { it.id }.toTypedArray())
        applyFilters()
    }

    fun onFilterMenuClick() {
        view.showFilterDialog(filter.filterItems)
    }

    override fun onRefresh() {
        if (interactor.isOnline()) {
            // The manager id from the arguments wins; without arguments, the current user's own id
            // is used.
            interactor.getMaterials(arguments?.managerId ?: userStorage.getUser().id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe { materials: List<MaterialListBean>?, e: Throwable? ->
                        materials?.let {
                            filter.setData(it)
                            if (materials.isNotEmpty()) {
                                view.showFilterMenuItem()
                            }
                            applyFilters()
                        } ?: e?.let {
                            view.showConnectionError()
                            updateFilterIcon()
                            // The hide comes after updateFilterIcon, so the filter item always
                            // ends up hidden after an error.
                            view.hideFilterMenuItem()
                        }
                    }.apply { addDisposable(this) }
        } else {
            // No request runs here, so progress is hidden directly. Emptying the filter makes
            // applyFilters push an empty list and, on tablets, drop a selection that is no longer
            // visible.
            view.fadeOutProgress()
            view.showConnectionError()
            filter.setData(emptyList())
            view.hideFilterMenuItem()
            applyFilters()
        }
        if (isTablet) {
            // The sync runs whether or not the device is online.
            interactor.sync()
        }
    }

    fun onMaterialClick(material: MaterialListBean) {
        if (interactor.isOnline()) {
            // Only these four types send an analytics action; any other type opens without
            // tracking.
            when(material.type) {
                "events" -> tracker.sendAction("myteam_event_view_btn")
                "tests" -> tracker.sendAction("myteam_test_view_btn")
                "trainings" -> tracker.sendAction("myteam_course_view_btn")
                "interviews" -> tracker.sendAction("myteam_survey_view_btn")
            }
            if (isTablet) {
                // The previous item is kept so it can be refreshed as well once lastSelectedItem
                // points at the new one, letting both rows redraw.
                val oldSelectedItem = lastSelectedItem
                view.refreshItem(material)
                lastSelectedItem = material
                oldSelectedItem?.let {
                    view.refreshItem(it)
                }
            }
            router.startMaterialDetailsScreen(material, arguments?.managerId ?: userStorage.getUser().id)
        } else {
            view.showConnectionError()
        }
    }

    fun isMaterialSelected(material: MaterialListBean): Boolean {
        // Always false on phones, where selection is never recorded.
        return isTablet && material == lastSelectedItem
    }

}
