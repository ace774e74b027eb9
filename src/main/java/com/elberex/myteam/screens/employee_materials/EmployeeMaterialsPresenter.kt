/*
 * Shows a manager one employee's learning materials and opens the answer details for a finished
 * item. Loading goes from showed or onRefresh through the interactor into the filter, and
 * applyFilters then regroups the visible items by status and hands them to showMaterials. Filter
 * choices from the screen arguments or the filter dialog also end in applyFilters. On tablets the
 * presenter tracks the selected item and, after each regrouping, reopens it or clears the details
 * pane. The lastActive value from a successful load must exist before a non-survey item opens its
 * answers.
 */
package com.elberex.myteam.screens.employee_materials

import com.elberex.core.data.MaterialGroupBean
import com.elberex.core.data.MaterialListBean
import com.elberex.core.data.MaterialStatus
import com.elberex.core.data.ResultType
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.dialogs.FilterItem
import com.elberex.core.formatters.TimeFormatter
import com.elberex.core.screens.material_list.MaterialCommonListPresenter
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.utils.MaterialsFilter
import com.elberex.core.view.adapters.header_expandable.Status
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.services.dtos.employee_materials.LastActive

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.util.LinkedList
import java.util.Locale

import javax.inject.Inject

class EmployeeMaterialsPresenter @Inject constructor(
        @IsTablet private val isTablet: Boolean,
        private val timeHandler: ElberexTimeHandler,
        private val timeFormatter: TimeFormatter,
        private val userStorage: UserStorage
) : MaterialCommonListPresenter<MyTeamAndroidRouter, EmployeeMaterialsView, EmployeeMaterialsInteractor, EmployeeMaterialsArg>() {

    /**
     * Set only in a successful load; the non-survey branch of onMaterialClick reads its id and
     * name, so that branch needs a completed load first.
     */
    private lateinit var lastActive: LastActive
    /**
     * Tablet selection, compared by equality in isMaterialSelected and refreshed in the list when
     * it changes.
     */
    private var lastSelectedItem: MaterialListBean? = null
    /**
     * Holds the loaded items, the filter items and the checked ids; applyFilters reads all three.
     */
    private val filter = MaterialsFilter<MaterialListBean>()

    override fun setArguments(arguments: EmployeeMaterialsArg?) {
        super.setArguments(arguments)
        // If the screen is already built, new arguments re-filter at once; otherwise viewCreated
        // applies them once the view exists.
        if (isTablet && screen.isConstructed()) {
            applyFiltersFromArgs()
        }
    }

    private fun applyFiltersFromArgs() {
        // The argument's filter ordinal becomes the single checked id, for example an ordinal of 1
        // gives a checked array of [1].
        arguments?.let { args ->
            filter.setChecked(arrayOf<Any>(args.filter.ordinal))
            applyFilters()
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        // Filter items are set before the argument's filter is applied.
        filter.filterItems = interactor.getFilterItems()
        // Stays hidden until applyFilters checks isFilterAvailable.
        view.hideFilterMenuItem()
        applyFiltersFromArgs()
    }

    override fun showed() {
        super.showed()

        // A placeholder title from the arguments; a successful load replaces it with the loaded
        // name.
        view.setTitle(arguments.userName)

        // Reloads every time the screen is shown, not only on first display.
        loadMaterials()
    }

    private fun loadMaterials() {
        if (interactor.isOnline()) {
            addDisposable(
                    interactor.getMaterials(arguments.userId, arguments.managerId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnSubscribe { view.fadeInProgress() }
                            .doFinally { view.fadeOutProgress() }
                            .subscribe { pair, error ->
                                when {
                                    // An error wins over a value; if both are null nothing
                                    // changes.
                                    error != null -> view.showConnectionError()
                                    pair != null -> {
                                        // Stored before applyFilters, because on tablets
                                        // showMaterials can call onMaterialClick, which reads
                                        // lastActive.
                                        lastActive = pair.first
                                        view.setTitle(pair.first.name)
                                        filter.setData(pair.second)
                                        applyFilters()
                                        // The achievements button is only for the employee's own manager on phones
                                        if (!isTablet && interactor.isAchievementsEnabled()
                                                && arguments.managerId == userStorage.user.id)
                                            view.showFab()
                                        else
                                            view.hideFab()
                                    }
                                }
                            }
            )
        } else {
            view.showConnectionError()
        }
    }

    override fun onRefresh() {
        loadMaterials()
    }

    override fun onMaterialClick(material: MaterialListBean) {
        // Branch order matters: events are ignored, unfinished items only show a toast by type,
        // and only PASSED or FAILED items reach the online check and navigation. For example, a
        // Test with NOT_PASSED_YET shows showNotStartedTestToast.
        when {
            material.type == ResultType.Events -> return
            material.status != MaterialStatus.FAILED
                    && material.status != MaterialStatus.PASSED -> {
                if (material.type == ResultType.Training) {
                    view.showNotStartedTrainingToast()
                } else if (material.type == ResultType.Test) {
                    view.showNotStartedTestToast()
                } else if (material.type == ResultType.Survey) {
                    view.showCannotShowInterviewDetailsToast()
                }
            }
            interactor.isOnline() -> {
                if (isTablet) {
                    // Both the newly selected row and the previously selected row are refreshed so
                    // each can redraw its selection state.
                    val last = lastSelectedItem
                    view.refreshItem(material)
                    lastSelectedItem = material
                    if (last != null) {
                        view.refreshItem(last)
                    }
                }

                if (material.type == ResultType.Survey) {
                    val type = getType(material.type)
                    // The title is the interactor's prefix for "interviews" plus the material
                    // name, joined by a space.
                    router.startSurveyAnswersScreen(arguments.userName, String.format(Locale.getDefault(), "%s %s",
                            interactor.getPrefix(type), material.name),
                            material.startDate,
                            material.id, arguments.userId, arguments.managerId)
                } else {
                    val type = getType(material.type)
                    // Builds the attempt count, for example currentTurn 2 and turns 3 give "2/3".
                    val turns = String.format(Locale.getDefault(), "%1\$d/%2\$d", material.currentTurn, material.turns)

                    // The header flags zero activity time, passes a formatted start date only when
                    // startDate is positive and null otherwise, and uses an empty string when
                    // lastActive has no name.
                    router.startAnswersScreen(HeaderData(String.format(Locale.getDefault(), "%s %s",
                            interactor.getPrefix(type), material.name), "",
                            timeFormatter.formatTimerTest(material.activity), turns, material.image,
                            material.activity == 0L,
                            interactor.getImageAttrs(type),
                            0,
                            0,
                            material.turns,
                            if (material.startDate > 0) timeHandler.getFormattedDate(material.startDate) else null),
                            getStatus(material.status),
                            material.id,
                            lastActive.id,
                            lastActive.name ?: "",
                            type,
                            arguments.managerId)
                }
            }
            else -> view.showConnectionError()
        }
    }

    /**
     * PASSED maps to SUCCESS, FAILED to FAIL, and every other status to NOT_STARTED;
     * onMaterialClick calls it only for PASSED or FAILED.
     */
    private fun getStatus(status: MaterialStatus): Status {
        return when (status) {
            MaterialStatus.PASSED -> Status.SUCCESS
            MaterialStatus.FAILED -> Status.FAIL
            else -> Status.NOT_STARTED
        }
    }

    /**
     * Survey and any unlisted type fall through to "interviews".
     */
    private fun getType(type: ResultType): String {
        return when (type) {
            ResultType.Test -> "tests"
            ResultType.Training -> "trainings"
            ResultType.Events -> "events"
            else -> "interviews"
        }
    }

    private fun showMaterials(materials: Map<MaterialGroupBean, List<MaterialListBean>>){
        view.showMaterials(materials)
        // On tablets, re-open the selected material or clear the details pane if it got filtered out
        lastSelectedItem?.let {
            if (isTablet) {
                if (filter.isItemVisible(it)) {
                    onMaterialClick(it)
                } else {
                    lastSelectedItem = null
                    router.clearAnswers()
                }
            }
        }
        // The stub text depends on the single selected filter id, compared with ResultType
        // ordinals; with zero or several selections the generic stub is shown.
        if (materials.isEmpty()) {
            val selectedType = filter.getSingleSelected()?.id
            when (selectedType) {
                ResultType.Training.ordinal -> view.setEmptyTrainingsStubText()
                ResultType.Test.ordinal -> view.setEmptyTestsStubText()
                ResultType.Survey.ordinal -> view.setEmptySurveyStubText()
                else -> view.setEmptyMaterialsStubText()
            }
        }
    }

    override fun onExpandClick(expanded: Boolean, position: Int) {
        // Toggles the group: an expanded group collapses, and a collapsed one expands.
        if (expanded) view.collapse(position)
        else view.expand(position)
    }

    override fun isMaterialSelected(material: MaterialListBean): Boolean = material == lastSelectedItem

    private fun applyFilters() {
        // Items are split into three buckets by status; items with any other status are left out
        // of the result.
        val notPassed = LinkedList<MaterialListBean>()
        val passed = LinkedList<MaterialListBean>()
        val failed = LinkedList<MaterialListBean>()

        filter.filter {
            when (it.status) {
                MaterialStatus.NOT_PASSED_YET -> notPassed.add(it)
                MaterialStatus.PASSED -> passed.add(it)
                MaterialStatus.FAILED -> failed.add(it)
                else -> {
                }
            }
        }

        val map = mutableMapOf<MaterialGroupBean, List<MaterialListBean>>()
        val count = notPassed.size + failed.size + passed.size
        // With no matching items the map stays empty so showMaterials shows a stub. Otherwise all
        // three groups are added even with zero items, in insertion order: not passed, failed,
        // then passed.
        if (count > 0) {
            map[MaterialGroupBean(MaterialStatus.NOT_PASSED_YET, notPassed.size)] = notPassed
            map[MaterialGroupBean(MaterialStatus.FAILED, failed.size)] = failed
            map[MaterialGroupBean(MaterialStatus.PASSED, passed.size)] = passed
        }

        showMaterials(map)

        // The menu item's visibility and its active style are set after every regrouping, so they
        // follow both loads and filter changes.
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

    fun onFabClick() {
        // Offline, no screen opens and a connection error is shown.
        if (interactor.isOnline())
            router.startFabsScreen(arguments.userId)
        else
            view.showConnectionError()
    }

    fun onFilterDialogClick(items: Array<FilterItem>) {
        // Only the ids of checked items are kept, for example items with ids 0 and 2 checked give
        // [0, 2], and the list is regrouped at once.
        filter.setChecked(items.map { if (it.checked) it.id else null }.filterNotNull().toTypedArray())
        applyFilters()
    }

    fun onFilterMenuClick() {
        // Shows the current filter items; the user's choice comes back through
        // onFilterDialogClick.
        view.showFilterDialog(filter.filterItems)
    }
}
