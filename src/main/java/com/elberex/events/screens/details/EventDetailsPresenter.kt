/*
 * Drives the event details screen around one cached event, currentEvent. That event is filled by
 * reloadData and by EventUpdateListEvent messages, and rendered through refresh. Sign-up and
 * sign-off go through the interactor and, on success, publish the returned event on the events
 * bus. That message returns to this presenter's onEvent only while the screen is shown, because
 * the listener is added in showed and removed in hided. Calendar insertion works on currentEvent
 * and can then offer a sign-up dialog.
 */
package com.elberex.events.screens.details

import com.elberex.core.app.BaseApp
import com.elberex.core.data.api.ApiFile
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventListener
import com.elberex.core.screens.details.BaseDetailsPresenter
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.services.events.EventDto
import com.elberex.events.EventsRouter
import com.elberex.events.services.EventUnSelectEvent
import com.elberex.events.services.EventUpdateListEvent
import com.elberex.events.services.EventsUpdateBus
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import javax.inject.Inject

class EventDetailsPresenter @Inject constructor(private val eventsBus: EventsUpdateBus,
                                                private val tracker: AnalyticTracker,
                                                @IsTablet private val isTablet: Boolean):

        BaseDetailsPresenter<EventsRouter, EventDetailsView, EventDetailsInteractor, EventDetailsArguments>(
                BaseApp.getApplication().assembly.getInstance(Scheduler::class.java),
                BaseApp.getApplication().assembly.getInstance(ConfigurationManager::class.java)),
        AppEventListener {

    private var currentEvent : EventDto? = null

    override fun reloadData() {
        arguments?.let {
            // Each emission overwrites currentEvent, so the cached copy is replaced by the API
            // copy when it arrives. Errors are ignored. Because getEvent always completes, even
            // after a failure, super.reloadData() runs in every case, possibly with currentEvent
            // still null.
            addDisposable(interactor.getEvent(it.id)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        currentEvent = it
                    }, {}, {super.reloadData()}))
        }
    }

    override fun loadData(): Boolean {
        // Data counts as loaded only once an event has been stored.
        return (currentEvent != null)
    }

    override fun needReload() {
        super.needReload()
        // Cleared after the base call so that loadData reports false until the next reload stores
        // a new event.
        currentEvent = null
    }

    override fun onDataLoaded() {
        super.onDataLoaded()

        currentEvent?.let {
            refresh(it)
        }
    }

    override fun receiveData() {
        reloadData()
        // reloadData only starts an asynchronous load, so onReceiveSuccess runs before
        // currentEvent has been set.
        onReceiveSuccess()
    }

    override fun showed() {
        super.showed()
        // Bus updates that arrive while the screen is hidden are not received.
        eventsBus.addListener(this)
    }

    override fun hided() {
        super.hided()
        eventsBus.removeListener(this)
    }

    override fun onEvent(event: AppEvent) {
        when (event) {
            is EventUpdateListEvent -> {
                // Only updates marked refreshView rebuild the items and replace currentEvent.
                if (event.refreshView) {
                    currentEvent = event.event
                    refresh(event.event)
                }
            }
            is EventUnSelectEvent -> {
                setNotSelected()
            }
        }
    }

    override fun setArguments(arguments: EventDetailsArguments) {
        super.setArguments(arguments)
        // Before the screen is constructed, only the arguments are stored. After that, the old
        // event is cleared first, so it is not reported as loaded, and then the new id is fetched.
        if (screen.isConstructed()) {
            needReload()
            reloadData()
        }
    }

    private fun setNotSelected() {
        view.setItems(emptyList())
    }

    fun refresh(event: EventDto) {
        // The calendar action is enabled only on non-tablet layouts for events with a date that
        // starts in the future; this method never disables it.
        if (interactor.canAddToCalendar(event) && !isTablet) {
            view.enableCalendar()
        }
        view.setItems(interactor.convertEventToAdapter(event))
    }

    // CALLBACKS
    fun onSignOffClick(id: Int) {
        tracker.sendAction("events_cancel_participation_btn")
        // Progress is shown on subscribe and hidden in doFinally, which also runs on error or
        // disposal. A thrown error is shown as is. An API-level error is wrapped in EventException
        // with its code. On success, the event goes to the bus with refreshView set, which is how
        // this screen replaces currentEvent and redraws.
        addDisposable(interactor.leave(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { eventResponse, throwable ->
                    if (throwable != null) {
                        view.showError(throwable)
                    } else {
                        if (eventResponse.isError) {
                            view.showError(EventException(eventResponse.error.code))
                        } else {
                            val event = eventResponse.success.event
                            eventsBus.fireEventOnUiThread(EventUpdateListEvent(event, true))
                        }
                    }
                })
    }

    /**
     * Signs user for event
     *
     * @param [id] event id
     */
    fun onSignUpClick(id: Int) {
        tracker.sendAction("events_participate_btn")
        addDisposable(interactor.join(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        view.showError(throwable)
                    } else {
                        if (response.isError) {
                            view.showError(EventException(response.error.code))
                        } else {
                            val event = response.success.event
                            eventsBus.fireEventOnUiThread(EventUpdateListEvent(event, true))

                            // The success dialog appears only for events that need no visit
                            // confirmation and have a date.
                            if (event.confirmVisit != 1 && event.withoutDate != 1) {
                                view.showSuccessSignUp(currentEvent?.name)
                            }
                        }
                    }
                })
    }

    /**
     * Same flow as onSignUpClick, except that no success dialog is shown after a successful join.
     */
    fun onSignUpFromDiologClick(id: Int) {
        tracker.sendAction("events_participate_btn")
        addDisposable(interactor.join(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe { response, throwable ->
                    if (throwable != null) {
                        view.showError(throwable)
                    } else {
                        if (response.isError) {
                            view.showError(EventException(response.error.code))
                        } else {
                            val event = response.success.event
                            eventsBus.fireEventOnUiThread(EventUpdateListEvent(event, true))
                        }
                    }
                })
    }

    fun onPdfClick(file: ApiFile) {
        tracker.sendAction("events_pdf_open_btn")
        // Offline, the PDF screen is not opened and the view receives a plain IOException as the
        // error.
        if (interactor.isConnected()) {
            router.startPdfScreen(file)
        } else {
            view.showError(IOException())
        }
    }

    fun onAddToCalendarClick() {
        tracker.sendAction("events_add_to_calendar_total_btn")
        view.showAddToCalendarDialog(currentEvent?.name)
    }

    fun addEventToCalendar() {
        // Does nothing when no event is loaded. An empty Maybe, from a null provider result,
        // triggers neither success nor error.
        currentEvent?.run {
            addDisposable(interactor.addEventToCalendar(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ it ->
                        it?.let {
                            view.showSuccesFullyAdded()
                            // After a successful insert, the sign-up dialog is offered only when
                            // the user could still register for this event.
                            if (interactor.shouldAndCanSighUp(this)) {
                                view.showSignUpDialog(this)
                            }
                        }
                    }, { view.showError(it) }))
        }

    }
}
