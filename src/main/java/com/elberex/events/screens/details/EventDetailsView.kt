/*
 * Shows one event's details as a list in the shared list layout and forwards user actions to
 * EventDetailsPresenter. The presenter fills the list through setItems and reports failures
 * through showError, which turns the exception type or event error code into a message on root.
 * The calendar menu item stays hidden until enableCalendar sets a flag and rebuilds the menu, so
 * prepareMenu reads that flag each time the menu is built. The dialogs call back into the
 * presenter, and calendar writes go ahead only after both calendar permissions are granted.
 */
package com.elberex.events.screens.details

import android.content.DialogInterface
import android.os.Build
import android.support.annotation.MenuRes
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.services.MaintenanceException
import com.elberex.core.services.Notifier
import com.elberex.core.services.events.EventDto
import com.elberex.core.string
import com.elberex.events.R
import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.OnEmptyListener
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.IOException

/**
 * Implements OnEmptyListener so the EmptyDataObserver registered in bindView can swap between the
 * list and the placeholder.
 */
class EventDetailsView : BaseDetailsView<EventDetailsPresenter>(), OnEmptyListener {

    @MenuRes override fun getMenuResourceId() = R.menu.menu_event_details

    override fun getTitle() = string(context, R.string.common_event_title_text)

    override fun getLayoutId() = R.layout.screen_list

    /**
     * Nullable because the layout may lack this id; every use goes through a safe call.
     */
    private var recyclerView: RecyclerView? = null

    private var emptyView: ViewGroup? = null

    /**
     * Created in bindView, so setItems and showError must not run before bindView.
     */
    private lateinit var adapter: EventDetailsAdapter

    lateinit var calendarMenuItem: MenuItem

    /**
     * Kept separately because the menu item may not exist yet when enableCalendar runs;
     * prepareMenu applies the flag later.
     */
    private var calendarEnabled = false

    /**
     * The adapter is built and observed before it is attached. The placeholder is inflated into
     * its container and hidden until onEmpty fires.
     */
    override fun bindView(view: View) {
        adapter = EventDetailsAdapter(presenter)
        // Registered before any data arrives, so the first setItems already toggles the list or
        // the placeholder.
        adapter.registerAdapterDataObserver(EmptyDataObserver(adapter, this))
        recyclerView = view.findViewById(R.id.list) as RecyclerView?
        recyclerView?.let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        emptyView = view.findViewById(R.id.empty_view_container) as ViewGroup?
        emptyView?.let {
            // attachToRoot is true, so the placeholder goes straight into the container.
            LayoutInflater.from(it.context).inflate(R.layout.event_details_placeholder, it, true)
            it.visibility = View.GONE
        }
        // Swipe refresh is turned off here; this lookup assumes the layout has swipe_layout.
        view.findViewById<View>(R.id.swipe_layout).isEnabled = false
    }

    override fun onNotEmpty() {
        recyclerView?.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }

    override fun onEmpty() {
        recyclerView?.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    override fun prepareMenu(menu: Menu) {
       // The event may arrive before the activity prepares its menu (a link opens a new one), so
       // the calendar item shows as enableCalendar left it.
       calendarMenuItem = menu.findItem(R.id.events_calendar)
       calendarMenuItem.isVisible = calendarEnabled
    }

    /**
     * Returns true for every item, so any selection counts as handled, not just the calendar one.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = true.also {
        if(menuItem.itemId == R.id.events_calendar) {
            presenter.onAddToCalendarClick()
        }
    }


    fun setItems(items: List<Any>) {
        adapter.setItems(items)
    }

    /**
     * Refreshes the adapter, then shows one long message. For example, EventException code 9001
     * gives the already-in-event text, an unlisted code such as 1234 gives the not-available text,
     * and IOException gives the no-internet text.
     */
    fun showError(err: Throwable) {
        adapter.notifyDataSetChanged()
        // The placeholder 0 is overwritten in every branch of the when below.
        var messageRes = 0
        when (err) {
            is IOException -> messageRes = R.string.common_no_internet_error_text
            is EventException -> when (err.code) {
                9000 ->
                    messageRes = R.string.events_participants_limit_exceeded_9000_error_text
                9001 ->
                    messageRes = R.string.events_user_already_in_event_9001_error_text
                9002 ->
                    messageRes = R.string.events_registration_is_already_closed_9002_error_text
                9003 ->
                    messageRes = R.string.events_user_doesnot_participate_9003_error_text
                else ->
                    messageRes = R.string.events_event_is_not_available_error_text
            }
            is MaintenanceException -> messageRes = R.string.common_maintenance_1000_error
            else -> messageRes = R.string.common_internal_server_error_alert_text
        }
        Notifier.notify(root, messageRes, Notifier.Length.LONG)
    }

    /**
     * invalidateOptionsMenu makes the host rebuild the menu, which runs prepareMenu with the flag
     * now true.
     */
    fun enableCalendar() {
        calendarEnabled = true
        invalidateOptionsMenu()
    }

    /**
     * The positive button asks for calendar permissions and then calls the presenter. The negative
     * button only dismisses the dialog.
     */
    fun showAddToCalendarDialog(eventName: String?) {
        val dialog = AlertDialog.Builder(root.context).create()
        dialog.setTitle(string(root.context, R.string.events_add_event_to_calendar_popup_title_text))
        dialog.setMessage(eventName)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, string(root.context, R.string.events_add_to_calendar_button)) { _, _ ->
            var permissions = RxPermissions(activity)
            // The request, and so the presenter call, runs only on JELLY_BEAN or newer.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Calendar access is needed before the event can be written
                permissions.request("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
                        .subscribe { granted ->
                            if (granted) {
                                // RxPermissions emits true only when every requested permission is
                                // granted, so one denial skips the write.
                                presenter.addEventToCalendar()
                            }
                        }
            }
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, string(root.context, R.string.common_close_button)) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        dialog.show()
    }

    /**
     * Confirmation shown after the presenter has written the event to the calendar.
     */
    fun showSuccesFullyAdded() {
        Notifier.notify(root, R.string.events_added_to_calendar_toast_text, Notifier.Length.LONG)
    }

    /**
     * Same permission-then-add flow as showAddToCalendarDialog, with the sign-up title, offered
     * once the user has signed up.
     */
    fun showSuccessSignUp(eventName: String?) {
        val dialog = AlertDialog.Builder(root.context).create()
        dialog.setTitle(string(root.context, R.string.events_signup_calendar_popup_title_text))
        dialog.setMessage(eventName)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, string(root.context, R.string.events_add_to_calendar_button)) { _, _ ->
            var permissions = RxPermissions(activity)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                permissions.request("android.permission.WRITE_CALENDAR", "android.permission.READ_CALENDAR")
                        .subscribe { granted ->
                            if (granted) {
                                presenter.addEventToCalendar()
                            }
                        }
            }
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, string(root.context, R.string.common_close_button)) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        dialog.show()
    }

    /**
     * Sign up passes event.id to the presenter; skip only dismisses.
     */
    fun showSignUpDialog(event: EventDto) {
        val dialog = AlertDialog.Builder(root.context).create()
        dialog.setTitle(string(root.context, R.string.events_sign_up_to_participate_popup_title_text))
        dialog.setMessage(event.name)
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, string(root.context, R.string.events_sign_up_button_text)) { _, _ ->
            presenter.onSignUpFromDiologClick(event.id)
        }
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, string(root.context, R.string.common_skip_button)) { dialogInterface, _ ->
            dialogInterface.dismiss()
        }
        dialog.show()
    }
}
