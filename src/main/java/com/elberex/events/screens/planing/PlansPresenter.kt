/*
 * Drives the plans tab. It loads "plans" events through the interactor, keeps only undated ones in
 * allPlans, and shows them, narrowing that cache locally by the search query. Filter state lives
 * in two four-slot arrays: onSelect edits tmpSelected, and onFilterApplied turns it into 1-based
 * ids, commits it to selected and reloads. showed() reloads and then registers on the bus, and
 * hided() unregisters and blocks query changes. On tablets lastSelectedId marks the opened event,
 * and showEvents tells bus listeners whether that event is still in the list.
 */
package com.elberex.events.screens.planing

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.events.EventsRouter
import com.elberex.events.screens.events.EventsClickListener
import com.elberex.events.screens.events.EventsInteractor
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.services.EventListEmptyEvent
import com.elberex.events.services.EventUnSelectEvent
import com.elberex.events.services.EventUpdateListEvent
import com.elberex.events.services.EventsProvider
import com.elberex.events.services.EventsUpdateBus
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import java.util.Locale
import javax.inject.Inject

class PlansPresenter @Inject
constructor(private val eventsProvider: EventsProvider,
            @param:IsTablet private val isTablet: Boolean,
            private val eventsBus: EventsUpdateBus,
            private val tracker: AnalyticTracker)
    : ListPresenter<EventsRouter, PlansView, EventsInteractor, ScreenArguments>(),
        EventsClickListener, AppEventListener {

    // Set to true in showed and to false in hided; queryChanged ignores input while it is false.
    var canChangeQuery: Boolean = false
    private var localSearchQuery: CharSequence = ""
    private var localIsFiltered: Boolean = false

    // selected holds the committed filter that is passed to the dialog, and tmpSelected collects
    // toggles until onFilterApplied. All true means no filter.
    private var selected = booleanArrayOf(true, true, true, true)
    private var tmpSelected = booleanArrayOf(true, true, true, true)
    // Event id, not list position; -1 means nothing is selected.
    private var lastSelectedId = -1
    // Makes scrollToFuture run only after the first successful load.
    private var scrolled: Boolean = false

    // Undated events from the last load. queryChanged and performClickEventDetails read it, and
    // the map step replaces it on an io thread.
    private val allPlans = mutableListOf<EventDto>()

    override fun getSearchQuery(): CharSequence = localSearchQuery

    override fun isFiltered(): Boolean = localIsFiltered

    override fun onEmpty() {
        eventsBus.fireEventOnUiThread(EventListEmptyEvent(true))
    }

    override fun onNotEmpty() {
        eventsBus.fireEventOnUiThread(EventListEmptyEvent(false))
    }

    // Join or leave results come back through the bus and refresh only that row.
    override fun onEvent(event: AppEvent) {
        if (event is EventUpdateListEvent) {
            view.refreshItem(event.event)
        }
    }

    override fun showed() {
        super.showed()
        canChangeQuery = true
        this.onRefresh()
        eventsBus.addListener(this)
        tracker.sendAction("events_open_plans_tab_btn")
    }

    override fun hided() {
        super.hided()
        canChangeQuery = false
        eventsBus.removeListener(this)
    }

    override fun onRefresh() {
        onFilterApplied()
    }

    override fun queryChanged(query: String) {
        if (!canChangeQuery)
            return

        localSearchQuery = query
        // Only undated events are searched; the query is matched against the lowercased name
        // ignoring case. A null name never matches.
        view.showEvents(allPlans.filter { it.withoutDate == 1 && it.name?.lowercase(Locale.getDefault())?.contains(localSearchQuery, ignoreCase = true) ?: false } as MutableList<EventDto>)
    }

    override fun participateFromDialog(position: Int, event: EventDto) {

    }

    // userStatus 0 means the click joins; any other value leaves. On success the updated event is
    // broadcast rather than written to the list directly.
    override fun onParticipateClick(position: Int, event: EventDto) {
        val single: Single<BaseElberexBean<EventResponse, Any>>
        if (event.userStatus == 0) {
            tracker.sendAction("events_participate_btn")
            single = interactor.join(event.id)
        } else {
            tracker.sendAction("events_cancel_participation_btn")
            single = interactor.leave(event.id)
        }

        addDisposable(single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe(BiConsumer<BaseElberexBean<EventResponse, Any>, Throwable> { bean, throwable ->
                    if (throwable != null) {
                        // A throwable means the request itself failed, while server errors arrive
                        // in bean.error.
                        view.showConnectionError()
                    } else {
                        if (bean.isError) {
                            view.parseError(bean.error.code)
                        } else {
                            eventsBus.fireEventOnUiThread(EventUpdateListEvent(bean.success.event, isEventSelected(event.id)))
                        }
                    }
                }))
    }

    override fun addToCalendarClick(position: Int, actualData: EventDto, showSignUpDialog: Boolean) {

    }

    override fun addEventToCalendar(position: Int, showSignUpDialog: Boolean) {

    }

    override fun onCollapsed() {
        view.useMaterialsEmptyView()
    }

    override fun onExpanded() {
        tracker.sendAction("events_search_btn")
        view.useSearchEmptyView()
    }

    override fun onSelect(position: Int, isSelected: Boolean) {
        tmpSelected[position] = isSelected
    }

    override fun onFilterClick() {
        tracker.sendAction("events_filter_btn")
        view.showFilterDialog(selected)
    }

    // Example: tmpSelected [true,false,true,false] gives ids [1,3] and a filtered state. All true
    // sends [1,2,3,4] but counts as unfiltered. All false resets every slot to true and sends
    // null.
    override fun onFilterApplied() {
        // номера выбранных фильтров, начиная с 1
        val ids = mutableListOf<Int>()
        var i = 0
        tmpSelected.forEach { i++; if (it) ids.add(i) }

        if (ids.isEmpty() || ids.size == tmpSelected.size) {
            localIsFiltered = false
            tmpSelected = BooleanArray(4) {true}
            selected = BooleanArray(4) {true}
        } else {
            selected = tmpSelected.copyOf()
            localIsFiltered = true
        }

        // If the request fails, eventsProvider.list is used instead, so that failure does not
        // reach the error branch below.
        addDisposable(interactor.events("plans", if (ids.isEmpty()) null else ids)
                .onErrorReturn { eventsProvider.list }
                .subscribeOn(Schedulers.io())
                .map { list ->
                    // в планах только мероприятия без даты
                    val filtered = list.filter { it.withoutDate == 1 }
                    allPlans.clear()
                    allPlans.addAll(filtered)
                    filtered
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe(BiConsumer<List<EventDto>, Throwable> { list, e ->

                    if (isFiltered()) view.setFilterActivated()
                    else view.setFilterDefault()

                    if (e == null) {
                        showEvents(list)
                        // The menu is hidden only when the filter is default and the list is
                        // empty, so a filtered empty result still lets the user change the filter.
                        if (isDefaultValueFilter && list.isEmpty()) {
                            view.hideMenu()
                        } else {
                            view.showMenu()
                        }
                        if (!scrolled) {
                            scrolled = true
                            view.scrollToFuture()
                        }

                    } else {
                        view.hideMenu()
                        showEvents(ArrayList())
                        view.showConnectionError()
                    }
                }))

        // This check runs right after the load starts and does not depend on its outcome.
        if (!interactor.isOnline()) {
            view.showToastNetworkError()
        }
    }

    // True when no slot of tmpSelected is false, which is always the case right after a reset in
    // onFilterApplied.
    val isDefaultValueFilter: Boolean
        get() = tmpSelected.indexOf(false) == -1

    override fun onEventClick(eventDto: EventDto) {
        tracker.sendAction("events_open_btn")
        router.startDetailsScreen(eventDto.id)
        // Refreshing both the previous row and the new row moves the highlight. With previous -1,
        // the first refresh targets a nonexistent id.
        if (isTablet) {
            val previous = lastSelectedId
            lastSelectedId = eventDto.id
            view.refreshItemById(previous)
            view.refreshItemById(lastSelectedId)
        }
    }

    override fun isEventSelected(adapterPosition: Int): Boolean {
        return isTablet && adapterPosition == lastSelectedId
    }

    // Example: lastSelectedId 7 at index 2 broadcasts EventUpdateListEvent(events[2], true); if 7
    // is absent, EventUnSelectEvent is fired instead.
    private fun showEvents(events: List<EventDto>) {
        var selectedEvent = -1
        for (i in events.indices) {
            if (events[i].id == lastSelectedId) {
                selectedEvent = i
                break
            }
        }
        if (selectedEvent == -1) {
            eventsBus.fireEventOnUiThread(EventUnSelectEvent())
        } else {
            eventsBus.fireEventOnUiThread(EventUpdateListEvent(events[selectedEvent], true))
        }
        view.showEvents(events)
    }

    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        if (arguments is DeeplinkEventsArguments) {
            performClickEventDetails(arguments.id)
        }
    }

    // The id is stored even when allPlans does not yet contain it, for example before the first
    // load finishes. In that case the row is only marked and no details screen is opened.
    fun performClickEventDetails(id: Int) {
        val event = allPlans.firstOrNull { it.id == id }
        lastSelectedId = id
        view.refreshItemById(id)

        if (null != event) {
            onEventClick(event)
        }
    }

}
