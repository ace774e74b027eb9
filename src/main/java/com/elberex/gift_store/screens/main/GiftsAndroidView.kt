/*
 * Shows the product list as a grid, sends user actions to the presenter and takes results back
 * through its public methods. Paging works as a loop: the scroll listener checks isLoading,
 * onRequestItem asks the presenter for a page and sets the loading flag, and addProducts or
 * handleError clears it, while setProducts replaces the whole list. An empty-data observer
 * switches between the list and the empty view, and this also decides whether prepareMenu shows
 * the sorting item. A pull to refresh sets bySwipe, so the progress callbacks drive the refresh
 * spinner instead of the base indicator until fadeOutProgress resets the flag. bindView must run
 * before any method that uses the adapter.
 */
package com.elberex.gift_store.screens.main

import android.support.v7.app.AlertDialog
import android.support.v7.widget.GridLayoutManager
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.services.time.TimeHandler
import com.elberex.core.utils.DialogUtils
import com.elberex.core.utils.TintUtils
import com.elberex.core.view.pagination.PaginationDownScrollListener
import com.elberex.core.view.pagination.PaginationListener
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.GiftStoreModuleDescription
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView
import com.elberex.gift_store.screens.main.adapter.GiftsAdapter
import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.OnEmptyListener
import com.jakewharton.rxbinding2.view.RxView
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayout
import com.omadahealth.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection

import java.io.IOException
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.android.synthetic.main.dialog_sorting.view.*
import kotlinx.android.synthetic.main.screen_gifts.view.*

class GiftsAndroidView @Inject constructor(
        @IsTablet private val isTablet: Boolean,
        timeHandler: ElberexTimeHandler,
        moduleDescription: GiftStoreModuleDescription
) : GiftsCommonAndroidView<GiftsPresenter>(),
        OnEmptyListener,
        SwipyRefreshLayout.OnRefreshListener,
        StoreMenuDelegate,
        PaginationListener {

    // Assigned only in bindView, so calling setProducts, addProducts, showFab or the span setters
    // before bindView throws UninitializedPropertyAccessException.
    private lateinit var adapter: GiftsAdapter
    private val timeHandler: TimeHandler = timeHandler
    // This view is passed in as the PaginationListener, so isLoading and onRequestItem answer it;
    // sePaginationMetaInfo gives it the paging meta.
    private val paginationScrollListener = PaginationDownScrollListener(this)

    // Built when the view is constructed, with a column count fixed by isTablet;
    // setNormalSpanCount and setSmallSpanCount change it later.
    private var gridLayoutManager: GridLayoutManager = createLayoutManager()
    private val moduleDescription: GiftStoreModuleDescription = moduleDescription

    // Replaced on each showSortingDialog call and kept so isDialogShowed can tell whether it is
    // still open.
    private var dialog: AlertDialog? = null
    // True while the empty view is shown; prepareMenu hides the sorting item while it is set.
    private var isError: Boolean = false
    // Set when a page is requested and cleared when products arrive or the load fails, so the
    // scroll listener does not request the same page twice.
    private var paginationLoading = false

    override fun isLoading(): Boolean {
        return paginationLoading
    }

    // The index is ignored and only the page number goes to the presenter.
    override fun onRequestItem(index: Int, page: Int) {
        presenter.onLoadPage(page)
        paginationLoading = true
    }

    // Set by a pull to refresh, so the progress callbacks drive the refresh spinner;
    // fadeOutProgress clears it.
    private var bySwipe = false

    override fun getTitle(): String {
        return moduleDescription.title
    }

    // The spinner is stopped first so it does not keep turning after a failed load.
    fun showConnectionError() {
        root.refresh_layout.isRefreshing = false
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    // Replaces the whole list and clears both the refresh spinner and the paging flag, since a
    // reload can start from either one.
    fun setProducts(data: List<ProductDto>) {
        root.refresh_layout.isRefreshing = false
        paginationLoading = false
        adapter.setData(data)
    }

    // Appends a further page without touching the refresh spinner, because paging never starts
    // that spinner.
    fun addProducts(data: List<ProductDto>) {
        paginationLoading = false
        adapter.addData(data)
    }

    fun hideFab() {
        root.conditions.hide()
    }

    fun showFab() {
        // With only one item the button stays hidden; it appears from two items on.
        if (adapter.itemCount > 1) {
            root.conditions.show()
        }
    }

    // sort is the child index of the radio button checked when the dialog opens, and on confirm
    // the checked button's child index goes back to the presenter, so sort 1 checks the second
    // button and choosing the third sends 2.
    fun showSortingDialog(sort: Int) {
        val content = LayoutInflater.from(context).inflate(R.layout.dialog_sorting, root as ViewGroup, false)
        val group = content.sorting_radio_group
        val view = group.getChildAt(sort)
        (view as Checkable).isChecked = true

        dialog = AlertDialog.Builder(context)
                .setView(content)
                .setTitle(R.string.common_filter_sort_text)
                .setPositiveButton(R.string.common_filter_sort_text) { di, i ->
                    presenter.onApplySortingClick(group.indexOfChild(group.findViewById<View>(group.checkedRadioButtonId)))
                    // Rebuilds the menu so prepareMenu re-tints the sorting icon for the new
                    // filtered state.
                    activity.invalidateOptionsMenu()
                }
                .setNegativeButton(android.R.string.cancel, null)
                .show()

        if (isTablet) {
            dialog?.let {
                DialogUtils.resizeDialogWindow(it, content, false)
            }
        }
    }

    // False before any dialog exists, because dialog?.isShowing is then null.
    fun isDialogShowed() = (dialog?.isShowing == true)

    fun setNormalSpanCount() {
        // The span lookup reads spanCount on each call, so after this change item 0 still fills
        // the whole row of the new width.
        gridLayoutManager.spanCount = 4
        adapter.notifyDataSetChanged()
    }

    fun setSmallSpanCount() {
        gridLayoutManager.spanCount = 2
        adapter.notifyDataSetChanged()
    }

    fun showEmptyView() {
        // Setting isError here makes the next prepareMenu hide the sorting item, and the button is
        // hidden together with the list.
        isError = true
        root.empty_view.visibility = View.VISIBLE
        root.list.visibility = View.INVISIBLE
        hideFab()
    }

    fun hideEmptyView() {
        isError = false
        root.empty_view.visibility = View.GONE
        root.list.visibility = View.VISIBLE
        showFab()
    }

    override fun handleError(throwable: Throwable) {
        // Clearing the flag lets the scroll listener request the failed page again; the spinner is
        // stopped here only for IOException, and other errors are left to the base handler.
        paginationLoading = false
        if (throwable is IOException) {
            root.refresh_layout.isRefreshing = false
        }
        super.handleError(throwable)
    }

    override fun onEmpty() {
        showEmptyView()
    }

    override fun onNotEmpty() {
        hideEmptyView()
    }

    override fun bindView(view: View) {
        adapter = createAdapter()
        root.list.layoutManager = gridLayoutManager
        root.list.adapter = adapter
        root.list.addOnScrollListener(paginationScrollListener)

        // Emptiness changes of the adapter come back through onEmpty and onNotEmpty of this view.
        adapter.registerAdapterDataObserver(EmptyDataObserver(adapter, this, 1))
        view.refresh_layout.setOnRefreshListener(this)
        view.refresh_layout.setColorSchemeResources(R.color.refresh_color)

        // throttleFirst keeps the first tap and drops any others for 600 ms, so taps at 0 ms and
        // 400 ms call the presenter once.
        RxView.clicks(view.conditions).throttleFirst(600L, TimeUnit.MILLISECONDS).subscribe {
            presenter.onConditionsClick()
        }
    }

    override fun fadeInProgress() {
        if (bySwipe) {
            // The refresh layout already shows its own spinner on a swipe; post queues the change
            // on the view's message queue.
            root.refresh_layout.post { root.refresh_layout.isRefreshing = true }
        } else {
            super.fadeInProgress()
        }
    }

    override fun fadeOutProgress() {
        if (bySwipe) {
            root.refresh_layout.post { root.refresh_layout.isRefreshing = false }
        } else {
            super.fadeOutProgress()
        }
        // Reset after every load, so a later load not started by a swipe uses the base indicator
        // again.
        bySwipe = false
    }

    override fun getLayoutId() = R.layout.screen_gifts

    override fun getMenuResourceId() = R.menu.menu_gifts_main

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        return if (menuItem.itemId == R.id.action_sorting) {
            presenter.onSortingMenuClick()
            true
        } else {
            super.onMenuItemSelected(menuItem)
        }
    }

    override fun prepareMenu(menu: Menu) {
        super.prepareMenu(menu)
        menu.findItem(R.id.action_sorting).apply {
            isVisible = !isError
            // Uses the active tint while the presenter reports a filter in effect, otherwise the
            // normal tint.
            icon = TintUtils.setDrawableTint(context, R.drawable.ic_sort, if (presenter.isFiltered()) R.color.navBarElementActive else R.color.navBarElement)
        }
    }

    override fun onRefresh(direction: SwipyRefreshLayoutDirection) {
        // The direction is ignored, so a swipe from either end reloads through the presenter.
        bySwipe = true
        presenter.onRefresh()
    }

    fun sePaginationMetaInfo(meta: PaginationMetaInfo) {
        paginationScrollListener.setPaginationMeta(meta)
    }

    private fun createAdapter(): GiftsAdapter {
        return GiftsAdapter(presenter, timeHandler)
    }

    private fun createLayoutManager(): GridLayoutManager {
        // Starts with 4 columns on tablets and 2 otherwise, the same values the span setters use.
        val layoutManager = GridLayoutManager(context, if (isTablet) 4 else 2)
        // The first item spans the whole row
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // With spanCount 4, position 0 takes all 4 columns and each later item takes 1, so
                // four products share each following row.
                return if (position == 0) layoutManager.spanCount else 1
            }
        }
        return layoutManager
    }
}
