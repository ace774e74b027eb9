/*
 * Drives the events list screen: it shows events in a RecyclerView with sticky headers, passes
 * search, filter, refresh and dialog choices to the presenter, and displays the presenter's
 * results, errors and prompts. Every presenter callback casts the presenter to
 * EventsClickListener, so P must satisfy both bounds. One lazily built LinearLayoutManager and one
 * smooth scroller serve layout, scroll tracking and programmatic scrolling. futurePosition and
 * isExpanded are the shared state: together they decide whether the floating scroller button shows
 * and which way it points, and isExpanded also keeps search open when the menu is rebuilt. The
 * filter-tint and menu show/hide methods act only on the stored menu, so they have no effect until
 * prepareMenu has run.
 */
package com.elberex.events.screens.events

import android.Manifest
import android.content.DialogInterface
import android.os.Build
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import com.elberex.core.background
import com.elberex.core.string
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.events.EventDto
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.CustomSearchView
import com.elberex.core.view.decorators.StickHeaderItemDecoration
import com.elberex.events.R
import com.elberex.screens.android.screen.list.AndroidListView
import com.elberex.screens.android.screen.list.ListPresenter
import com.elberex.screens.android.screen.list.OnEmptyListener
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit
import javax.inject.Inject

open class EventsAndroidView<P>
@Inject
constructor(
    @param:IsTablet val isTablet: Boolean
) : AndroidListView<P, EventsAdapter<P>>() where P : ListPresenter<*, *, *, *>, P : EventsClickListener {

    /**
     * createLayoutManager returns this same instance, so the visible-position queries in the
     * scroll listener and startSmoothScroll act on the list's real layout. activity must be
     * available the first time it is accessed.
     */
    private val layoutManager by lazy { LinearLayoutManager(activity) }

    /**
     * Adapter position the scroller button jumps to. Any negative value means there is no target,
     * which hides the button while scrolling; scrollToFuture treats zero or less as position 0.
     */
    var futurePosition = -1

    // Скроллим с началом строки в начале экрана
    private val smoothScroller by lazy {
        // One instance is reused, and each caller sets targetPosition before starting it.
        object : LinearSmoothScroller(context) {
            override fun getVerticalSnapPreference(): Int {
                return LinearSmoothScroller.SNAP_TO_START
            }
        }
    }

    /**
     * Built on the first addDecorator call and kept, so later calls reuse the same decorator.
     */
    private var stickyDecorator: StickHeaderItemDecoration? = null

    /**
     * Kept from prepareMenu so the show, hide and tint methods can reach menu items later; it
     * stays null until then, and those methods do nothing while it is null.
     */
    private var menu: Menu? = null

    private var emptyTabletListener : OnEmptyListener? = null

    private val choices : Array<String> by lazy { arrayOf(
            context.string(R.string.events_filter_compulsory_text),
            context.string(R.string.events_filter_optional_text),
            context.string(R.string.events_filter_online_text),
            context.string(R.string.events_filter_offline_text)) }

    /**
     * True while the search action view is open. It hides the scroller button on scroll, blocks
     * showMenu, and makes prepareMenu reopen search with the presenter's saved query.
     */
    var isExpanded: Boolean = false

    /**
     * super.bindView runs first so root and the list exist. The default empty view is the
     * materials one; only useSearchEmptyView switches in the search one.
     */
    override fun bindView(view: View) {
        super.bindView(view)
        useMaterialsEmptyView()
        addDecorator()

        list.addOnScrollListener(CustomScrollListener())
    }

    /**
     * showToastNetworkError and showConnectionError both show a long Notifier message on root, but
     * with different texts.
     */
    fun showToastNetworkError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text,
            Notifier.Length.LONG
        )
    }


    /**
     * Logs the drag and settle states to standard output. When scrolling stops it sets the list's
     * scrollY to 1, as scrollToFuture also does after starting a scroll.
     */
    inner class CustomScrollListener : RecyclerView.OnScrollListener() {

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> {
                    println("scroll_dragging")
                }
                RecyclerView.SCROLL_STATE_SETTLING -> {
                    println("scroll_settling")
                }

                RecyclerView.SCROLL_STATE_IDLE -> {
                    recyclerView.scrollY = 1
                }
            }
        }

    }


    /**
     * The adapter must implement StickyHeaderInterface or the cast throws. The scroll listener
     * added here checks after each scroll whether the row at futurePosition is on screen.
     */
    protected open fun addDecorator() {
        if (stickyDecorator == null) {
            stickyDecorator = StickHeaderItemDecoration(
                recyclerView,
                adapter as StickHeaderItemDecoration.StickyHeaderInterface
            )
        }
        stickyDecorator?.let {
            recyclerView.addItemDecoration(
                it
            )
        }

        // Tapping the scroller button smooth-scrolls to futurePosition.
        val scrollerView = root.findViewById<View>(R.id.scroller)
        scrollerView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                scrollToFuture()
            }
        })

        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (!isExpanded) {
                    val first = layoutManager.findFirstVisibleItemPosition()
                    val last = layoutManager.findLastVisibleItemPosition()

                    // The button appears only when a target exists and lies outside the visible
                    // range. Example: rows 10 to 18 are visible and futurePosition is 25; first <=
                    // 25, so last must be below 25, the target is below and the down arrow shows.
                    // With futurePosition 4 the first row, 10, is already past it, so the target
                    // is above and the arrow points up.
                    if (futurePosition >= 0 && (first > futurePosition || last < futurePosition)) {
                        root.findViewById<View>(R.id.scroller).visibility = View.VISIBLE
                        if (futurePosition < 0 || first <= futurePosition) {
                            root.findViewById<View>(R.id.scroller).background(R.drawable.scroll_down)
                        } else {
                            root.findViewById<View>(R.id.scroller).background(R.drawable.scroll_up)
                        }
                    } else {
                        root.findViewById<View>(R.id.scroller).visibility = View.GONE
                    }
                } else {
                    root.findViewById<View>(R.id.scroller).visibility = View.GONE
                }
            }


        })
    }

    /**
     * Example: a futurePosition of -1 or 0 scrolls to the top row, while 12 scrolls until row 12
     * sits at the top of the list.
     */
    fun scrollToFuture() {
        smoothScroller.targetPosition = if (futurePosition <= 0) 0 else futurePosition
        layoutManager.startSmoothScroll(smoothScroller)
        recyclerView.scrollY = 1
    }

    /**
     * An id the adapter cannot place gives a negative position and is ignored, so the list stays
     * where it is.
     */
    fun scrollToEvent(eventId : Int) {
        val position = adapter.positionOf(eventId)
        if (position >= 0) {
            smoothScroller.targetPosition = position
            layoutManager.startSmoothScroll(smoothScroller)
        }
    }

    override fun createLayoutManager(): RecyclerView.LayoutManager {
        return layoutManager
    }

    override fun createAdapter(): EventsAdapter<P> {
        return EventsAdapter(presenter as P)
    }

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.events_placeholder
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_events
    }

    override fun getTitle(): String {
        return context.string(R.string.events_section_title)
    }

    /**
     * These four methods let the presenter drive the scroller button directly. The scroll listener
     * in addDecorator sets the same visibility and background, so whichever runs last wins.
     */
    fun showElements() {
        root.findViewById<View>(R.id.scroller).visibility = View.VISIBLE
    }

    fun hideElements() {
        root.findViewById<View>(R.id.scroller).visibility = View.GONE
    }

    fun showScrollDown() {
        root.findViewById<View>(R.id.scroller).background(R.drawable.scroll_down)
    }

    fun showScrollUp() {
        root.findViewById<View>(R.id.scroller).background(R.drawable.scroll_up)
    }

    fun showConnectionError() {
        Notifier.notify(root, R.string.common_no_internet_error_text,
            Notifier.Length.LONG
        )
    }

    fun showEvents(events: List<Any>) {
        (this.adapter as EventsAdapter<P>).setItems(events)
    }

    override fun getMenuResourceId(): Int {
        return R.menu.menu_events
    }

    /**
     * The query reaches the presenter only after 200 ms without typing. The value present at
     * subscription is skipped, and so is a repeat of the same text, so typing "ab" quickly sends a
     * single queryChanged("ab").
     */
    override fun prepareMenu(menu: Menu) {
        this.menu = menu

        val filterItem = menu.findItem(R.id.events_filter)
        val refreshItem = menu.findItem(R.id.events_refresh)
        val searchItem = menu.findItem(R.id.events_search)

        val searchView = searchItem.actionView as CustomSearchView
        searchView.maxWidth = Integer.MAX_VALUE
        RxSearchView
            .queryTextChanges(searchView)
            .skipInitialValue()
            .debounce(200, TimeUnit.MILLISECONDS)
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<CharSequence> {
                override fun accept(query: CharSequence) {
                    (presenter as EventsClickListener).queryChanged(query.toString())
                }

            })


        // Restores an open search after the menu is rebuilt. The expand listener is attached only
        // further down, so this expansion does not call onExpanded again, and the query is set
        // without being submitted.
        if (isExpanded) {
            filterItem.isVisible = false
            refreshItem.isVisible = false
            searchItem.expandActionView()
            searchView.setQuery((presenter as EventsClickListener).getSearchQuery(), false)
        }

        // Filter and refresh are hidden while searching and shown again when search closes.
        // isExpanded mirrors this state for the scroller button and for showMenu.
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                (presenter as EventsClickListener).onExpanded()
                filterItem.isVisible = false
                refreshItem.isVisible = false
                isExpanded = true
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                (presenter as EventsClickListener).onCollapsed()
                filterItem.isVisible = true
                refreshItem.isVisible = true
                isExpanded = false
                return true
            }
        })

        // super.prepareMenu runs last, after all items are set up.
        super.prepareMenu(menu)
    }

    /**
     * Only filter and search are hidden; refresh is left as it is.
     */
    fun hideMenu() {
        menu?.apply {
            findItem(R.id.events_filter).isVisible = false
            findItem(R.id.events_search).isVisible = false
        }
    }

    /**
     * Does nothing while search is open, so the filter item stays hidden until search collapses.
     */
    fun showMenu() {
        if (!isExpanded) {
            val filterItem: MenuItem? = menu?.findItem(R.id.events_filter)
            filterItem?.isVisible = true
            val searchItem: MenuItem? = menu?.findItem(R.id.events_search)
            searchItem?.isVisible = true
        }
    }

    /**
     * Refresh does not reload anything here. It asks the presenter to reapply the current filters,
     * the same call the filter dialog ends with.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        if (menuItem.itemId == R.id.events_filter) {
            (presenter as EventsClickListener).onFilterClick()
            return true
        }

        if (menuItem.itemId == R.id.events_refresh) {
            (presenter as EventsClickListener).onFilterApplied()
            return true
        }

        return super.onMenuItemSelected(menuItem)
    }

    /**
     * The dialog opens with the current selection. Its callback turns the two group choices into
     * onSelect calls and always ends with onFilterApplied, so one confirmation applies both groups
     * together.
     */
    fun showFilterDialog(selected: BooleanArray) {
        // first is the dialog's visiting index and second its participation one, -1 for any; filter
        // indices are 0 compulsory, 1 optional, 2 online, 3 offline, matching the order of choices.
        EventsFilterDialog(context).show(selected) { first: Int, second: Int ->
            if (first == -1) {
                (presenter as EventsClickListener).onSelect(0, true)
                (presenter as EventsClickListener).onSelect(1, true)
            } else if (first == EventsFilterDialog.NECESSARY_INDEX) {
                // A single visiting choice first clears both visiting indices, leaving exactly one
                // selected. -1 sets both without clearing, and any other value leaves the visiting
                // flags unchanged.
                clearFilterByTypeVisiting()
                (presenter as EventsClickListener).onSelect(0, true)
            } else if (first == EventsFilterDialog.UNNECESSARY_INDEX) {
                clearFilterByTypeVisiting()
                (presenter as EventsClickListener).onSelect(1, true)
            }
            // Participation follows the same rule: -1 selects online and offline, and a single
            // choice clears both and selects only itself. Example: first NECESSARY_INDEX with
            // second -1 leaves filters 0, 2 and 3 selected and 1 cleared.
            if (second == -1) {
                (presenter as EventsClickListener).onSelect(2, true)
                (presenter as EventsClickListener).onSelect(3, true)
            } else if (second == EventsFilterDialog.ONLINE_INDEX) {
                clearFilterByParticipation()
                (presenter as EventsClickListener).onSelect(2, true)
            } else if (second == EventsFilterDialog.OFFLINE_INDEX) {
                clearFilterByParticipation()
                (presenter as EventsClickListener).onSelect(3, true)
            }
            (presenter as EventsClickListener).onFilterApplied()
        }
    }

    fun clearFilterByTypeVisiting() {
        (presenter as EventsClickListener).onSelect(0,false)
        (presenter as EventsClickListener).onSelect(1,false)
    }

    fun clearFilterByParticipation() {
        (presenter as EventsClickListener).onSelect(2,false)
        (presenter as EventsClickListener).onSelect(3,false)
    }


    /**
     * Codes 9000 to 9003 each map to their own message. Any other code, such as 500, shows the
     * generic event-not-available text.
     */
    fun parseError(errorCode: Int) {
        var errRes = R.string.events_event_is_not_available_error_text
        when (errorCode) {
            9000 -> errRes = R.string.events_participants_limit_exceeded_9000_error_text
            9001 -> errRes = R.string.events_user_already_in_event_9001_error_text
            9002 -> errRes = R.string.events_registration_is_already_closed_9002_error_text
            9003 -> errRes = R.string.events_user_doesnot_participate_9003_error_text
        }

        Notifier.notify(root, errRes, Notifier.Length.LONG)
    }

    fun replace(position: Int, event: EventDto) {
        (adapter as EventsAdapter<P>).replace(position, event)
    }

    /**
     * The base empty handling runs first, then the presenter is told.
     */
    override fun onEmpty() {
        super.onEmpty()
        (presenter as EventsClickListener).onEmpty()
    }

    override fun onNotEmpty() {
        super.onNotEmpty()
        (presenter as EventsClickListener).onNotEmpty()
    }

    fun refreshItem(event: EventDto) {
        (adapter as EventsAdapter<P>).update(event)
    }

    fun refreshItemById(id : Int) {
        (adapter as EventsAdapter<P>).notifyItemChangedById(id)
    }

    /**
     * After either of these two calls, exactly one of the two empty placeholders is visible.
     */
    fun useSearchEmptyView() {
        root.findViewById<RelativeLayout>(R.id.search_empty).visibility = View.VISIBLE
        root.findViewById<RelativeLayout>(R.id.materials_empty).visibility = View.GONE
    }

    fun useMaterialsEmptyView() {
        root.findViewById<RelativeLayout>(R.id.materials_empty).visibility = View.VISIBLE
        root.findViewById<RelativeLayout>(R.id.search_empty).visibility = View.GONE
    }

    /**
     * The calendar is written only after the user confirms and both calendar permissions are
     * granted. A refusal, or a device below Jelly Bean, ends silently. The position and the
     * showSignUpDialog flag go to the presenter unchanged, and the close button only dismisses.
     */
    fun showAddToCalendarDialog(position: Int, eventName: String?, showSignUpDialog: Boolean) {
        val alertDialog = AlertDialog.Builder(root.context).create()
        alertDialog.setTitle(root.context.string(R.string.events_add_event_to_calendar_popup_title_text))
        alertDialog.setMessage(eventName)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            root.context.string(R.string.events_add_to_calendar_button),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    val permissions = RxPermissions(activity)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        permissions
                            .request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        (presenter as EventsClickListener).addEventToCalendar(position, showSignUpDialog)
                                    }
                                }

                            })
                    }
                }

            })
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            root.context.string(R.string.common_close_button)
        ) { _, _ -> }
        alertDialog.show()
    }

    /**
     * Uses the same permission flow as showAddToCalendarDialog, but passes position -1 and false,
     * so no row position and no follow-up sign-up flag reach the presenter.
     */
    fun showSuccessSignUp(eventName: String?) {
        val alertDialog = AlertDialog.Builder(root.context).create()
        alertDialog.setTitle(root.context.string(R.string.events_signup_calendar_popup_title_text))
        alertDialog.setMessage(eventName)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            root.context.string(R.string.events_add_to_calendar_button),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    val permissions = RxPermissions(activity)
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        permissions
                            .request(Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR)
                            .subscribe(object : Consumer<Boolean> {
                                override fun accept(granted: Boolean) {
                                    if (granted) {
                                        (presenter as EventsClickListener).addEventToCalendar(-1, false)
                                    }
                                }

                            })
                    }
                }

            })
        alertDialog.setButton(
            AlertDialog.BUTTON_NEGATIVE,
            root.context.string(R.string.common_skip_button)
        ) { _, _ -> }
        alertDialog.show()
    }

    /**
     * Confirming hands the position and event back to the presenter through participateFromDialog;
     * skip only dismisses.
     */
    fun showSignUpDialog(position: Int, event: EventDto) {
        val alertDialog = AlertDialog.Builder(root.context).create()
        alertDialog.setTitle(root.context.string(R.string.events_sign_up_to_participate_popup_title_text))
        alertDialog.setMessage(event.name)
        alertDialog.setButton(
            AlertDialog.BUTTON_POSITIVE,
            root.context.string(R.string.events_sign_up_button_text),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    (presenter as EventsClickListener).participateFromDialog(position, event)
                }

            })
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE,
            root.context.string(R.string.common_skip_button)
        ) { _, _ -> }
        alertDialog.show()
    }

    fun showSuccessFullyAdded() {
        Notifier.notify(root, R.string.events_added_to_calendar_toast_text,
            Notifier.Length.LONG
        )
    }

    /**
     * Has effect only once prepareMenu has stored the menu. It replaces the filter icon with
     * ic_filter tinted in the active navigation color, and setFilterDefault restores the normal
     * navigation tint.
     */
    fun setFilterActivated() {
        menu?.let {
            val filterItem: MenuItem? =
            menu?.findItem(R.id.events_filter)
            filterItem?.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter,R.color.navBarElementActive)
        }
    }

    fun setFilterDefault() {
        menu?.let {
            val filterItem: MenuItem? =
                menu?.findItem(R.id.events_filter)
            filterItem?.icon = TintUtils.setDrawableTint(context, R.drawable.ic_filter,R.color.navBarElement)
        }
    }

}
