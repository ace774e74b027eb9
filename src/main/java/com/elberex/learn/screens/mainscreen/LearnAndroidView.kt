/*
 * Drives a list screen of learning rows whose options menu carries a search action. Query edits
 * are debounced and passed to the presenter. The isExpanded flag is set by the expand listener and
 * read when the menu is rebuilt, so an open search stays open with its query. setRows invalidates
 * the menu when the first rows arrive, which makes search visible. The empty view switches between
 * a courses placeholder and a search placeholder, and horizontal scrolls in rows turn refresh off
 * until they end.
 */
package com.elberex.learn.screens.mainscreen

import android.content.res.Configuration
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Toast
import com.elberex.core.data.ComponentData
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.string
import com.elberex.core.view.CustomSearchView
import com.elberex.core.view.HorizontalScrollListener
import com.elberex.core.view.LogoController
import com.elberex.learn.LearnModuleDescription
import com.elberex.learn.R
import com.elberex.learn.screens.mainscreen.adapter.main.RowAdapter
import com.elberex.screens.android.screen.list.AndroidListView
import com.jakewharton.rxbinding2.support.v7.widget.RxSearchView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class LearnAndroidView @Inject constructor(private val moduleDescription: LearnModuleDescription,

                                           private val logoController: LogoController,
                                           @IsTablet private val isTablet:Boolean)
        : AndroidListView<LearnPresenter, RowAdapter<LearnPresenter>>(), HorizontalScrollListener.ScrollEventListener {
    override fun isSwipeEnabled(): Boolean {
        return true
    }

    /**
     * Read by prepareMenu to re-expand search after a menu rebuild, and by setRows to skip
     * invalidating while search is open.
     */
    private var isExpanded: Boolean = false
    /**
     * Kept from the last prepareMenu so collapseSearchView can reach the current item.
     */
    private var searchItem: MenuItem? = null

    override fun showed() {
        super.showed()
        logoController.showCompanyLogo()
    }

    override fun getMenuResourceId(): Int = R.menu.menu_learn

    override fun onMenuItemSelected(menuItem: MenuItem) = true

    /**
     * Collapsing fires onMenuItemActionCollapse, which calls presenter.onCollapse and clears
     * isExpanded.
     */
    fun collapseSearchView() {
        if (searchItem?.isActionViewExpanded == true) {
            searchItem?.collapseActionView()
        }
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)

        // With 0 items search is hidden; setRows rebuilds the menu once rows go from 0 to some.
        val isShowSearchVisible = adapter.itemCount > 0

        val searchMenuItem = menu.findItem(R.id.action_search)
        if (searchMenuItem != null) {
            searchMenuItem.isVisible = isShowSearchVisible
        }

        val search = searchMenuItem.actionView as CustomSearchView
        // Lets the search field stretch across the whole toolbar instead of the default cap.
        search.maxWidth = Integer.MAX_VALUE

        // Subscribed again on every menu rebuild. Fast typing of "a", "ab", "abc" within 200 ms
        // reaches the presenter once as "abc", and repeats of the same text are dropped.
        RxSearchView.queryTextChanges(search)
                .skipInitialValue()
                .debounce(200L, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { charSequence -> presenter.onQueryChanged(charSequence.toString()) }
        search.queryHint = activity.string(R.string.info_certs_courses_section_name_text)

        if (isExpanded) {
            // Restores the presenter's query without submitting it.
            searchMenuItem.expandActionView()
            search.setQuery(presenter.searchQuery, false)
        }

        val searchCloseButton = search.findViewById<View>(android.support.v7.appcompat.R.id.search_close_btn) as ImageView
        // Clearing with submit true still flows through queryTextChanges, so the presenter
        // receives the empty query.
        searchCloseButton.setOnClickListener { search.setQuery("", true) }

        // Обработка нажатия кнопки "Поиск"
        searchMenuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                isExpanded = true
                presenter.onExpand()
                return true
            }

            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                presenter.onCollapse()
                isExpanded = false
                return true
            }
        })
        searchItem = searchMenuItem
    }

    override fun getTitle(): String = moduleDescription.title

    override fun useFixedSize(): Boolean {
        return true
    }

    override fun getEmptyViewLayoutId(): Int {
        return R.layout.learn_placeholder
    }

    /**
     * The view is passed as the adapter's scroll event listener, wiring onStartScrolling and
     * onFinishScroll.
     */
    override fun createAdapter(): RowAdapter<LearnPresenter> = RowAdapter(presenter, isTablet, this)

    fun setRows(rows: List<ComponentData>) {
        // Read before setData; e.g. 0 then 5 rows with search closed triggers
        // invalidateOptionsMenu.
        val previousItemCount = adapter.itemCount
        adapter.setData(rows)
        if (previousItemCount == 0 && !isExpanded) {
            invalidateOptionsMenu()
        }
    }

    fun showNoTrainingToast() {
        Toast.makeText(context, context.getString(R.string.learn_no_training), Toast.LENGTH_SHORT).show()
    }


    fun showConnectionError() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text,
                Notifier.Length.LONG)
    }

    override fun fadeInProgress() {
        // Progress only fades in over an empty list, so reloads keep existing rows on screen.
        if (adapter.itemCount == 0)
            super.fadeInProgress()
    }

    /**
     * Refresh stays off from the start to the end of a horizontal scroll.
     */
    override fun onStartScrolling() {
        disableRefresh()
    }

    override fun onFinishScroll() {
        enableRefresh()
    }

    fun enableCoursesEmptyView(){
        // Both placeholders live in the learn_placeholder layout; only one is shown at a time.
        emptyView?.findViewById<RelativeLayout>(R.id.empty_courses)?.visibility = View.VISIBLE
        emptyView?.findViewById<RelativeLayout>(R.id.empty_search)?.visibility = View.GONE
    }

    fun enableSearchEmptyView(){
        emptyView?.findViewById<RelativeLayout>(R.id.empty_courses)?.visibility = View.GONE
        emptyView?.findViewById<RelativeLayout>(R.id.empty_search)?.visibility = View.VISIBLE
    }


    override fun onEmpty() {
        list.visibility = View.GONE
        emptyView?.visibility = View.VISIBLE
    }

    override fun onNotEmpty() {
        list.visibility = View.VISIBLE
        emptyView?.visibility = View.GONE
    }


    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // Posting defers the rebind until after the configuration change has been handled.
        root.post { adapter.notifyDataSetChanged() }
    }

}
