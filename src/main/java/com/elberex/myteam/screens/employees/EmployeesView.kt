/*
 * Runs the team list screen: it shows the component rows supplied by the presenter and hosts a
 * search action in the toolbar. Typed search text is debounced and passed to the presenter.
 * Horizontal scrolling inside rows is reported back here and pauses pull-to-refresh. The search
 * field and item are captured only while the menu is being prepared, and presenter.onMenuPrepared
 * is called only after that. Until then setQuery, expandSearch, collapseSearch, showSearchButton
 * and hideSearchButton do nothing.
 */
package com.elberex.myteam.screens.employees

import android.support.v7.app.AlertDialog
import android.support.v7.widget.SearchView
import android.view.Menu
import android.view.MenuItem
import com.elberex.core.data.ComponentData
import com.elberex.core.screens.ElberexListView
import com.elberex.core.services.Notifier
import com.elberex.core.view.CustomSearchView
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.core.string
import com.elberex.myteam.R
import com.elberex.myteam.screens.employees.adapters.MyTeamGroupListComponentAdapter
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class EmployeesView : ElberexListView<EmployeesPresenter, MyTeamGroupListComponentAdapter>(),
        HorizontalScrollListener.ScrollEventListener {

    /**
     * Set only when the search action view is a CustomSearchView, so it can stay null even after
     * the menu exists.
     */
    private var searchView: SearchView? = null
    private var searchItem: MenuItem? = null

    override fun getEmptyViewLayoutId(): Int =
        R.layout.empty_employees

    /**
     * The view passes itself as the scroll listener, so rows that scroll sideways can call
     * onStartScrolling and onFinishScroll below.
     */
    override fun createAdapter() = MyTeamGroupListComponentAdapter(presenter, this)

    override fun onStartScrolling() {
        // Refresh stays disabled from a scroll start until the matching onFinishScroll re-enables
        // it.
        disableRefresh()
    }

    override fun onFinishScroll() {
        enableRefresh()
    }

    override fun isSwipeEnabled() = true

    fun setData(list: List<ComponentData>) {
        // The progress indicator is hidden before the items are replaced, so an empty list also
        // clears it.
        fadeOutProgress()
        adapter.setItems(list)
    }

    fun showConnectionError() {
        fadeOutProgress()
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun getMenuResourceId(): Int =
        R.menu.menu_details

    override fun prepareMenu(menu: Menu) {
        // Search is wired before the superclass prepares the rest of the menu.
        prepareSearchView(menu)
        super.prepareMenu(menu)
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        // True marks refresh and search as handled here; any other id returns false to fall
        // through.
        return when (item.itemId) {
            R.id.action_refresh -> {
                presenter.onRefresh()
                true
            }
            R.id.action_search -> {
                presenter.onSearchClick()
                true
            }
            else -> false
        }
    }

    override fun getTitle(): String =
        context.getString(R.string.myteam_users_tab)

    private fun prepareSearchView(menu: Menu) {
        menu.findItem(R.id.action_search).also { searchItem ->
            val refreshItem = menu.findItem(R.id.action_refresh)
            (searchItem.actionView as? CustomSearchView)?.let { searchView ->
                searchView.maxWidth = Int.MAX_VALUE
                // skipInitialValue drops the text emitted on subscribe, and debounce waits for 200
                // ms without typing, so "a" then "ab" typed quickly yields only "ab".
                // distinctUntilChanged then drops a repeat of the same text. Debounce emits off
                // the main thread, hence observeOn before calling the presenter.
                screen.addDisposable(
                        RxSearchView.queryTextChanges(searchView)
                                .skipInitialValue()
                                .debounce(200, TimeUnit.MILLISECONDS)
                                .distinctUntilChanged()
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { presenter.onSearchInput(it.toString()) })
                // The refresh button is hidden while the search field is expanded
                searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                    override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                        refreshItem.isVisible = false
                        // Returning true lets the expand proceed.
                        return true
                    }

                    override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                        refreshItem.isVisible = true
                        return true
                    }
                })
                // The fields are stored before onMenuPrepared so that search calls made from the
                // presenter already reach the widgets.
                this.searchView = searchView
                this.searchItem = searchItem
                presenter.onMenuPrepared()
            }
        }
    }

    override fun hided() {
        super.hided()
        // The keyboard is closed whenever the screen is hidden, including while the search field
        // has focus.
        hideKeyboard()
    }

    fun setQuery(query: String) {
        // Passing false does not submit the query, but the changed text still flows through the Rx
        // stream above and can reach onSearchInput after the debounce.
        searchView?.setQuery(query, false)
    }

    fun expandSearch() {
        searchItem?.expandActionView()
    }

    fun collapseSearch() {
        searchItem?.collapseActionView()
    }

    fun showSearchButton() {
        searchItem?.isVisible = true
    }

    fun hideSearchButton() {
        searchItem?.isVisible = false
    }

    fun showNoUsersInTeamAlert() {
        Notifier.notify(root, R.string.myteam_manager_doesnot_have_team_members_error_text, Notifier.Length.LONG)
    }

    fun showSameTeamAlert() {
        // Continue calls reOpenMyTeam; Cancel only dismisses and leaves the current team shown.
        val builder = AlertDialog.Builder(context)
        builder
                .setMessage(context.string(R.string.myteam_you_will_return_to_your_team_confirmation_text))
                .setPositiveButton(R.string.common_continue_button) { _, _ -> presenter.reOpenMyTeam() }
                .setNegativeButton(R.string.common_cancel_button) { dialog, _ -> dialog.dismiss() }
                .create()
                .show()
    }

    fun showUserIsNotManager() {
        // The dialog is not cancelable, so OK, which calls onBack, is the only way out.
        val builder = AlertDialog.Builder(context)
        builder
                .setMessage(context.string(R.string.myteam_user_not_manager_13003_error_text))
                .setPositiveButton(R.string.common_ok_text_caps) { _, _ -> presenter.onBack() }
                .setCancelable(false)
                .create()
                .show()
    }

    fun showManagerDoesNotHaveInferior() {
        // Same non-cancelable pattern as showUserIsNotManager, so leaving always goes through
        // onBack.
        val builder = AlertDialog.Builder(context)
        builder
                .setMessage(context.string(R.string.myteam_page_is_unavailable_error_text))
                .setPositiveButton(R.string.common_ok_text_caps) { _, _ -> presenter.onBack() }
                .setCancelable(false)
                .create()
                .show()
    }
}
