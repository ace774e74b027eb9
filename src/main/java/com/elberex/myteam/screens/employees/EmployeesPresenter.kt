/*
 * Shows a manager's team as a list of grouped components: it loads the list through the
 * interactor, filters it by a search query and sends taps to detail, manager or report screens.
 * onRefresh replaces the shared `source` list and then calls applyQuery with the stored
 * searchQuery, so the filter is reapplied on every reload. On tablets the lastSelectedItem setter
 * moves an IsSelectedComponent marker between rows. applyQuery then either reselects that row or
 * asks the router for the empty details pane. The presenter listens to the event bus only between
 * showed and hided.
 */
package com.elberex.myteam.screens.employees

import com.elberex.core.data.ComponentData
import com.elberex.core.data.GroupComponent
import com.elberex.core.data.HeaderComponent
import com.elberex.core.data.IdComponent
import com.elberex.core.data.IsLockComponent
import com.elberex.core.data.IsSelectedComponent
import com.elberex.core.data.ItemComponent
import com.elberex.core.data.TitleDescriptionComponent
import com.elberex.core.data.TypeIdComponent
import com.elberex.core.data.components.OnComponentClickListener
import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.online
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.myteam.MyTeamAndroidRouter
import com.elberex.myteam.data.HeaderData
import com.elberex.myteam.data.beans.EmployeeListBean
import com.elberex.myteam.services.MyTeamStringProvider
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject

class EmployeesPresenter @Inject constructor(
    @IsTablet
    private val isTablet: Boolean,
    private val tracker: AnalyticTracker,
    private val userStorage: UserStorage,
    private val eventBus: AppEventBus,
    private val stringProvider: MyTeamStringProvider,
) : ListPresenter<MyTeamAndroidRouter, EmployeesView, EmployeesInteractor, EmployeesSelectedArgument>(),
    OnComponentClickListener, AppEventListener {

    /**
     * Once either manager-related event has been shown, later ones are ignored; nothing here
     * resets the flag.
     */
    private var eventManagerError: Boolean = false
    /**
     * Unfiltered result of the last load, cleared on a load error; applyQuery builds the shown
     * list from it and onMenuPrepared checks whether it is empty.
     */
    private val source = mutableListOf<ComponentData>()

    /**
     * The last typed query, reapplied after each refresh and written back into the search field by
     * onMenuPrepared.
     */
    private var searchQuery = ""

    private var lastSelectedItem: ComponentData? = null
        set(value) {
            if (isTablet) {
                // `lastSelectedItem` still returns the previous value here, because the field is
                // assigned only at the end of the setter.
                lastSelectedItem?.let { data ->
                    data -= IsSelectedComponent
                }

                value?.let { data ->
                    data += IsSelectedComponent
                }
                // The markers are changed inside the existing components rather than through
                // setData, so the whole list is redrawn.
                view.refreshAll()
            }
            field = value
        }

    override fun showed() {
        onRefresh()
        // Data is requested before subscribing, so an event that arrives during the load still
        // reaches onEvent.
        eventBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        eventBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent) {
        if (eventManagerError.not()) {
            if (event is CoreEvents.UserIsNotManager) {
                view.showUserIsNotManager()
                eventManagerError = true
            }

            if (event is CoreEvents.ManagerDoesNotHaveInferior) {
                view.showManagerDoesNotHaveInferior()
                eventManagerError = true
            }
        }
    }

    /**
     * Loads users for managerId and the argument's managerBean on the io scheduler and handles the
     * result on the main thread; if both result and error are null, source keeps its old contents.
     */
    override fun onRefresh() {
        addDisposable(
            interactor.getUsers(managerId, arguments?.managerBean)
                .online()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result, error ->
                    result?.let { r ->
                        source.clear()
                        source.addAll(r)
                    }
                    error?.let {
                        source.clear()
                        view.showConnectionError()
                    }

                    // With nothing loaded there is nothing to search, so the search field is
                    // closed and its button hidden.
                    if (source.isEmpty()) {
                        view.collapseSearch()
                        view.hideSearchButton()
                    } else {
                        view.showSearchButton()
                    }

                    // Reapplying the stored query keeps an active filter in place after a reload.
                    applyQuery(searchQuery)
                }
        )
    }

    override fun setArguments(arguments: EmployeesSelectedArgument?) {
        super.setArguments(arguments)
        // On tablets, non-null arguments reload the list at once; otherwise the load happens in
        // showed.
        if (arguments != null && isTablet) {
            onRefresh()
        }
    }

    fun onSearchClick() {
        tracker.sendAction("myteam_search_btn")
    }

    /**
     * Filters the source components by item title.
     * Keeps the last selected item if it is still shown. See [lastSelectedItem].
     */
    fun applyQuery(query: String) {
        // The selection is saved and then cleared, which removes its marker; it is set again only
        // if the same item survives the filter below.
        val tmpSelectedItem = lastSelectedItem

        lastSelectedItem = null

        val filteredItems: List<ComponentData> =
            if (query.isEmpty()) {
                // group with id 9 gets a header with its items count
                source.firstOrNull {
                    (it.data[IdComponent::class.java] as? IdComponent)?.id == 9
                }?.let { it.data[GroupComponent::class.java] as? GroupComponent }?.also { group ->
                    val size = group.items.size
                    group.group += HeaderComponent(stringProvider.getUsersGroupTitle(size), 0)
                    // With no query, only items of group 9 are checked for reselection.
                    group.items.firstOrNull { cd -> cd == tmpSelectedItem }?.also { cd1 ->
                        lastSelectedItem = cd1
                    }
                }

                source
            } else {
                // With a query, each entry except id 8 that has a GroupComponent keeps the items
                // whose title contains the query, compared in lowercase under the default locale,
                // so "an" matches "Anna". Groups with no match and entries without a
                // GroupComponent are dropped.
                source.mapNotNull { data ->
                    // item with id 8 is left out of search results
                    data.takeIf {
                        (it.data[IdComponent::class.java] as? IdComponent)?.id != 8
                    }?.let { it.data[GroupComponent::class.java] as? GroupComponent }?.let { group ->
                        val items = group.items.filter { item ->
                            (item.data[TitleDescriptionComponent::class.java] as? TitleDescriptionComponent)
                                ?.title?.lowercase(Locale.getDefault())?.contains(query.lowercase(Locale.getDefault())) == true
                        }

                        items.firstOrNull { cd -> cd == tmpSelectedItem }?.also { cd1 ->
                            lastSelectedItem = cd1
                        }

                        items.takeIf { list -> list.isNotEmpty() }?.let { list ->
                            GroupComponent(group.group, list)
                        }?.let { gri ->
                            (data.data[IdComponent::class.java] as? IdComponent)?.let { id ->
                                if (id.id == 9) {
                                    // The header counts only the matching items, e.g. two matches
                                    // out of five gives getUsersGroupTitle(2).
                                    gri.group += HeaderComponent(
                                        stringProvider.getUsersGroupTitle(
                                            gri.items.size
                                        ),
                                        0
                                    )
                                }
                                // The IdComponent is copied to the new entry so later id checks
                                // still work; entries without one get only the group.
                                return@let ComponentData(gri, id)
                            } ?: ComponentData(gri)
                        }
                    }
                }
            }

        if (isTablet) {
            // showEmployeeDetails sets lastSelectedItem again and opens the details pane; with no
            // surviving selection the router shows the empty pane.
            lastSelectedItem?.also(this::showEmployeeDetails) ?: run {
                router.showEmptyEmployeesList()
            }
        }
        view.setData(filteredItems)
    }

    fun onSearchInput(query: String) {
        searchQuery = query
        applyQuery(query)
    }

    override fun onComponentClick(item: ComponentData) {
        if (interactor.isOnline().not()) {
            view.showConnectionError()
        } else {
            // A typeId of 1 opens the manager's team, and 0 or 2 opens details. Any other typeId,
            // including a missing one, falls back to the IdComponent: ids 1 to 8 choose a screen
            // and other ids do nothing.
            when ((item.data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId) {
                1 -> showManager(item)
                2, 0 -> {
                    showEmployeeDetails(item)
                }

                else -> {
                    (item.data[IdComponent::class.java] as? IdComponent)?.let {
                        val managerId = managerId
                        when (it.id) {
                            1 -> router.startUsersActivityScreen(
                                it.id, managerId
                            )

                            2,
                            3,
                            4,
                            5,
                            -> {
                                router.startReportScreen(it.id, managerId)
                            }

                            6 -> router.startAveragePassingScreen(
                                it.id, managerId
                            )

                            7 -> router.startTeamResultScreen(
                                it.id, managerId
                            )

                            8 -> router.startReportListScreen(
                                managerId
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Restores the search UI after the menu is rebuilt: an active query reopens the field and is
     * written back into it.
     */
    fun onMenuPrepared() {
        if (source.isEmpty()) {
            view.collapseSearch()
            view.hideSearchButton()
        } else {
            view.showSearchButton()
            if (searchQuery.isNotEmpty()) {
                view.expandSearch()
                view.setQuery(searchQuery)
            }
        }
    }

    fun showManager(employee: ComponentData) {
        val id = (employee.data[IdComponent::class.java] as? IdComponent)
        id?.also {
            when {
                (employee.data[IsLockComponent::class.java] as? IsLockComponent) != null -> {
                    tracker.sendAction("myteam_subsidiary_no_employees_btn")
                    view.showNoUsersInTeamAlert()
                }

                it.id == userStorage.user.id -> {
                    view.showSameTeamAlert()
                }

                else -> {
                    ((employee.data[ItemComponent::class.java] as? ItemComponent)?.value as? EmployeeListBean)?.also { bean ->
                        tracker.sendAction("myteam_subsidiary_manager_view_btn")
                        router.startManagerTeamScreen(bean, managerId)
                    }
                }
            }
        }
    }

    /**
     * The user's id is used only when arguments is null; a default managerId of -1 in the
     * arguments is returned as is.
     */
    val managerId: Int
        get() = arguments?.managerId ?: userStorage.user.id

    fun reOpenMyTeam() {
        router.startMainScreen()
    }

    /**
     * Does nothing unless the ItemComponent holds an EmployeeListBean. HeaderData is filled only
     * with the bean's name and lastActiveDate, and the remaining fields are blank or zero.
     */
    private fun showEmployeeDetails(component: ComponentData) {
        ((component.data[ItemComponent::class.java] as? ItemComponent)?.value as? EmployeeListBean)?.also { bean ->
            val isTopManager = isTopManager(component)
            if (interactor.isOnline()) {
                if (isTablet) {
                    // Setting the selection here also highlights the tapped row on tablets.
                    lastSelectedItem = component
                }
                if (isTopManager) {
                    // The previous manager id comes from the arguments, or is managerId when there
                    // are no arguments.
                    router.startManagerDetailsScreen(
                        employee = bean,
                        headerData = HeaderData(
                            bean.name, "", "", "", null, false, null, 0, 0, 0, bean.lastActiveDate
                        ),
                        previousManagerId = arguments?.previusManagerId
                            ?: managerId,
                    )
                } else {
                    tracker.sendAction("myteam_employer_view_btn")
                    router.startEmployeeDetailsScreen(
                        employee = bean,
                        headerData = HeaderData(
                            bean.name, "", "", "", null, false, null, 0, 0, 0, bean.lastActiveDate
                        ),
                        managerId = managerId,
                    )
                }
            } else {
                view.showConnectionError()
            }
        }
    }

    fun onBack() {
        router.back()
    }

    private fun isTopManager(component: ComponentData): Boolean {
        // A typeId of 0 marks a top manager, whose tap opens manager details rather than employee
        // details.
        return (component.data[TypeIdComponent::class.java] as? TypeIdComponent)?.typeId == 0
    }
}
