/*
 * Presents a filterable, searchable list of events with Future and Past separators, and handles
 * joining or leaving events and adding them to the calendar. onFilterApplied asks the interactor
 * for events of the chosen types, keeps the dated ones in allEvents, and shows them. queryChanged
 * then filters that cache locally, without a new request. Results and selection changes are
 * broadcast on EventsUpdateBus. The presenter listens to that bus only between showed and hided,
 * and on tablets it remembers the last clicked event id so that row can be highlighted.
 */
package com.elberex.events.screens.events

import com.elberex.core.data.api.BaseElberexBean
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.events.EventDto
import com.elberex.core.services.events.EventResponse
import com.elberex.events.EventsRouter
import com.elberex.events.screens.home.DeeplinkEventsArguments
import com.elberex.events.services.EventListEmptyEvent
import com.elberex.events.services.EventUnSelectEvent
import com.elberex.events.services.EventUpdateListEvent
import com.elberex.events.services.EventsUpdateBus
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.Calendar
import javax.inject.Inject

class EventsPresenter @Inject constructor(
        @IsTablet private val isTablet: Boolean,
        private val eventsBus: EventsUpdateBus,
        private val tracker: AnalyticTracker) : ListPresenter<EventsRouter, EventsAndroidView<EventsPresenter>, EventsInteractor, ScreenArguments>(), EventsClickListener, AppEventListener {

    override fun onEmpty() {
        eventsBus.fireEventOnUiThread(EventListEmptyEvent(true))
    }

    override fun onNotEmpty() {
        eventsBus.fireEventOnUiThread(EventListEmptyEvent(false))
    }

    /**
     * Set by addToCalendarClick, by event clicks on tablets and after successful participation;
     * addEventToCalendar reads it, so calling that first throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentEvent: EventDto

    /**
     * Makes the automatic scroll to the Future section happen only after the first successful
     * load, unless deeplink arguments are present.
     */
    private var scrolled: Boolean = false

    /**
     * Dated events from the last successful load; the source for local search and for deeplink
     * lookup.
     */
    private val allEvents: MutableList<EventDto> = ArrayList()
    /**
     * Captured once when the presenter is created, so separator placement compares against this
     * moment rather than the time of each load.
     */
    private val now = Calendar.getInstance().time


    /**
     * True between showed and hided and after the search view expands or collapses; queryChanged
     * ignores input while false.
     */
    private var canChangeQuery: Boolean = false

    override fun onEvent(event: AppEvent) {
        if (event is EventUpdateListEvent) {
            // Another component reported a changed event, so only that row is redrawn.
            view.refreshItem(event.event)
        }
    }

    override fun getSearchQuery(): CharSequence {
        return localSearchQuery
    }

    private var localSearchQuery: CharSequence = ""

    override fun isFiltered(): Boolean {
        return localIsFiltered
    }

    private var localIsFiltered: Boolean = false

    override fun showed() {
        super.showed()
        canChangeQuery = true
        // The reload runs before the bus listener is added, so events fired during this call are
        // not delivered back here.
        onRefresh()
        eventsBus.addListener(this)

        tracker.sendAction("events_open_allevents_tab_btn")
    }

    override fun hided() {
        super.hided()
        canChangeQuery = false
        eventsBus.removeListener(this)
    }

    override fun onRefresh() {
        onFilterApplied()
    }

    override fun onParticipateClick(position: Int, event: EventDto) {
        // userStatus 0 leads to a join request; any other value leads to leave.
        val stream: Single<BaseElberexBean<EventResponse, Any>> = if (event.userStatus == 0) {
            tracker.sendAction("events_participate_btn")
            interactor.join(event.id)
        } else {
            tracker.sendAction("events_cancel_participation_btn")
            interactor.leave(event.id)
        }
        addDisposable(stream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { view.fadeInProgress() }
                .doFinally { view.fadeOutProgress() }
                .subscribe { bean, throwable ->
                    when {
                        throwable != null -> view.showConnectionError()
                        bean.isError -> view.parseError(bean.error.code)
                        else -> {
                            // The updated event from the response replaces the list copy, and the
                            // stored selection state goes along so a tablet highlight survives the
                            // refresh.
                            eventsBus.fireEventOnUiThread(EventUpdateListEvent(bean.success.event, isEventSelected(event.id)))
                            currentEvent = event
                            // event is the object from before the request, so userStatus 0 here
                            // means the user just joined; the success message is skipped when
                            // confirmVisit or withoutDate equals 1.
                            if (event.userStatus == 0 && event.confirmVisit != 1 && event.withoutDate != 1) {
                                view.showSuccessSignUp(event.name)
                            }
                        }
                    }
                })
    }

    override fun participateFromDialog(position: Int, event: EventDto) {
        // Only joins; for any other status this does nothing, and no success message is shown.
        if (event.userStatus == 0) {
            addDisposable(interactor.join(event.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe { bean, throwable ->
                        when {
                            throwable != null -> view.showConnectionError()
                            bean.isError -> view.parseError(bean.error.code)
                            else -> {
                                currentEvent = event
                                eventsBus.fireEventOnUiThread(EventUpdateListEvent(bean.success.event, isEventSelected(event.id)))
                            }
                        }
                    })
        }
    }

    override fun queryChanged(query: String) {
        if (!canChangeQuery) {
            return
        }
        localSearchQuery = query
        addDisposable(Single.just(allEvents)
                .subscribeOn(Schedulers.io())
                .map {
                    // The query is matched against the lower-cased name with the query lower-cased
                    // as well; events with withoutDate other than 0 are always dropped.
                    val list = it.filter { it.name?.toLowerCase()?.contains(query.toLowerCase()) ?: false && it.withoutDate == 0 }
                    // Example with a filtered list [A (past), B (future)]: B is found at index 1,
                    // giving [A, Future, B], then A at index 0, giving [Past, A, Future, B].
                    // startDate is multiplied by 1000 to compare it with milliseconds.
                    val resultList = ArrayList<Any>(list)
                    for ((index, date) in list.withIndex()) {

                        // An event starting exactly at now is neither future nor past, so it
                        // triggers no separator.
                        if (date.startDate * 1000 > now.time) {
                            resultList.add(index, Separator.Future)
                            break
                        }

                    }
                    for ((index, date) in list.withIndex()) {
                        if (date.startDate * 1000 < now.time) {
                            resultList.add(index, Separator.Past)
                            break
                        }
                    }
                    return@map resultList
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { list, throwable ->
                    if (isDefaultValueFilter() && list.isEmpty())
                        view.hideMenu() else view.showMenu()
                    showEvents(list) }

        )
    }


    /**
     * -1 means no event is selected.
     */
    private var lastSelectedId = -1

    private fun showEvents(events: List<Any>) {
        // If the selected event is absent from the new list, listeners are told to clear the
        // selection; otherwise it is re-announced as selected.
        val position = events.indexOfFirst { it is EventDto && it.id == lastSelectedId }
        if(position == -1 ) {
            eventsBus.fireEventOnUiThread(EventUnSelectEvent())
        } else if (events[position] is EventDto) {
            eventsBus.fireEventOnUiThread(EventUpdateListEvent(events[position] as EventDto, true))
        }
        view.showEvents(events)
    }

    override fun onExpanded() {
        tracker.sendAction("events_search_btn")
        view.hideElements()
        canChangeQuery = true
        view.useSearchEmptyView()
    }

    override fun onCollapsed() {
        // Collapsing the search discards the local query result by reloading the list for the
        // current filter.
        onFilterApplied()
        canChangeQuery = true
        view.useMaterialsEmptyView()
    }

    override fun onSelect(position: Int, isSelected: Boolean) {
        tmpSelected[position] = isSelected
    }

    /**
     * Four event types: index i stands for type i + 1. selected holds the applied state;
     * tmpSelected is edited by the dialog through onSelect.
     */
    private var selected: BooleanArray = BooleanArray(4) { true }
    private var tmpSelected: BooleanArray = BooleanArray(4) { true }

    override fun onFilterApplied() {
        // Example: [true, false, true, false] gives [1, 3], which narrows the list. Selecting none
        // or all four resets both arrays to all true and clears the filtered flag.
        val mapped = tmpSelected.mapIndexed { index, value -> if (value) index + 1 else null }.filterNotNull()
        if (mapped.isEmpty() || mapped.size == 4) {
            localIsFiltered = false
            tmpSelected = BooleanArray(4) { true }
            selected = BooleanArray(4) { true }
        } else {
            selected = tmpSelected.copyOf()
            localIsFiltered = true
        }
        // With no type selected, null is passed; when all four are chosen, the full list [1, 2, 3,
        // 4] is sent.
        val types = if (mapped.isEmpty()) {
            null
        } else {
            mapped
        }
        addDisposable(interactor.events("all", types)
                .map {
                    val list = it.filter { it.withoutDate == 0 }
                    allEvents.clear()
                    allEvents.addAll(list)
                    val resultList = ArrayList<Any>(list)
                    for ((index, date) in list.withIndex()) {

                        if (date.startDate * 1000 > now.time) {
                            // Stored on the view for scrollToFuture: the first future event's
                            // index plus one.
                            view.futurePosition = index + 1
                            resultList.add(index, Separator.Future)
                            break
                        }

                    }
                    for ((index, date) in list.withIndex()) {
                        if (date.startDate * 1000 < now.time) {
                            resultList.add(index, Separator.Past)
                            break
                        }
                    }
                    return@map resultList
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.hideElements()
                    view.fadeInProgress()
                }
                .doFinally { view.fadeOutProgress() }
                .subscribe { list: List<Any>, throwable: Throwable? ->
                    if (isFiltered()) {
                        view.setFilterActivated()
                    } else {
                        view.setFilterDefault()
                    }
                    when {
                        throwable != null -> {
                            view.hideMenu()
                            // Showing an empty list also fires EventUnSelectEvent, because no
                            // selected id can be found.
                            showEvents(ArrayList())
                            view.showConnectionError()
                        }
                        else -> {
                            showEvents(list)
                            if (isDefaultValueFilter() && list.isEmpty())
                                view.hideMenu() else view.showMenu()
                            val arguments = getArguments()
                            // Deeplink arguments scroll to their event after every successful
                            // load, not only the first.
                            if (arguments is DeeplinkEventsArguments) {
                                scrolled = true
                                view.scrollToEvent(arguments.id)
                            } else if (!scrolled) {
                                scrolled = true
                                view.scrollToFuture()
                            }
                        }
                    }

                })

        // Checked right after the request is subscribed, independent of its outcome, so the toast
        // can appear alongside a later connection error.
        if (!interactor.isOnline()) {
            view.showToastNetworkError()
        }
    }

    /**
     * True when no type is unchecked in the pending dialog state.
     */
    private fun isDefaultValueFilter(): Boolean = tmpSelected.indexOf(false) == -1

    override fun onEventClick(eventDto: EventDto) {
        router.startDetailsScreen(eventDto.id)

        tracker.sendAction("events_open_btn")
        // On tablets the old and the new rows are both redrawn, so the highlight moves from one to
        // the other.
        if (isTablet) {
            currentEvent = eventDto
            val position = lastSelectedId
            lastSelectedId = eventDto.id
            view.refreshItemById(position)
            view.refreshItemById(lastSelectedId)
        }
    }

    override fun onFilterClick() {
        tracker.sendAction("events_filter_btn")
        tmpSelected = selected.copyOf()
        view.showFilterDialog(tmpSelected)
    }

    /**
     * The argument is compared with the stored event id, and callers here pass event ids.
     */
    override fun isEventSelected(adapterPosition: Int): Boolean = isTablet && adapterPosition == lastSelectedId

    override fun setArguments(arguments: ScreenArguments?) {
        super.setArguments(arguments)
        if (arguments is DeeplinkEventsArguments) {
            performClickEventDetails(arguments.id)
        }
    }

    /**
     * The id is stored even if the event is not yet loaded, so it is highlighted once the list
     * arrives; details open only if it is already cached.
     */
    private fun performClickEventDetails(id: Int) {
        lastSelectedId = id
        view.refreshItemById(lastSelectedId)
        allEvents.find { it.id == id }?.let {
            onEventClick(it)
        }
    }

    override fun addToCalendarClick(position: Int, actualData: EventDto, showSignUpDialog: Boolean) {
        currentEvent = actualData
        view.showAddToCalendarDialog(position, actualData.name, showSignUpDialog)
    }

    override fun addEventToCalendar(position: Int, showSignUpDialog: Boolean) {
        addDisposable(interactor
                .addEventToCalendar(currentEvent)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    if (s != null) {
                        view.showSuccessFullyAdded()
                        // The sign-up dialog appears only if the caller asked for it and the
                        // interactor allows sign-up for this event; errors reach an empty handler
                        // and change nothing on screen.
                        if (interactor.shouldAndCanSighUp(currentEvent) && showSignUpDialog) {
                            view.showSignUpDialog(position, currentEvent)
                        }
                    }
                }, { }))
    }


}
