/*
 * Shows the orders screen and turns scrolling into page requests. The down-scroll listener calls
 * onRequestItem, which sets the loading flag and asks the presenter for that page. The presenter
 * answers with setItems, addItems or showNetworkErrorMessage, and each of these clears the flag.
 * isLoading reports the flag back to the listener. The send-us button forwards clicks to the
 * presenter, which also decides whether the button is visible.
 */
package com.elberex.gift_store.screens.orders

import android.support.design.widget.FloatingActionButton
import android.view.View
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.core.view.pagination.PaginationDownScrollListener
import com.elberex.core.view.pagination.PaginationListener
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.OrdersResponse
import com.elberex.screens.android.screen.list.AndroidListView
import javax.inject.Inject

class OrdersView @Inject constructor(
        private var timeHandler: ElberexTimeHandler
) : AndroidListView<OrdersPresenter, OrdersAdapter>(), PaginationListener {
    /**
     * Set when a next page is requested and cleared when items arrive or a network error is shown.
     */
    private var paginationLoading = false

    /**
     * Created with this view as its PaginationListener. It has no meta until the presenter calls
     * setPaginationMeta from viewCreated.
     */
    private val paginationDownScrollListener = PaginationDownScrollListener(this)

    override fun isLoading(): Boolean {
        return paginationLoading
    }

    /**
     * index is ignored; only the page number is forwarded to the presenter.
     */
    override fun onRequestItem(index: Int, page: Int) {

        paginationLoading = true

        presenter.onRequestItems(page)
    }

    override fun bindView(viewToBind: View) {
        super.bindView(viewToBind)
        viewToBind.findViewById<FloatingActionButton>(R.id.send_us)
                .setOnClickListener { presenter.onSendUsClick() }

        // The decorator's predicate is true only for the first adapter position.
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context) { _, position -> position == 0 })

        recyclerView.addOnScrollListener(paginationDownScrollListener)
    }

    override fun getLayoutId(): Int {
        return R.layout.screen_orders
    }

    override fun createAdapter(): OrdersAdapter {
        return OrdersAdapter(presenter, timeHandler)
    }


    /**
     * The loading flag must be cleared here because a failed load never reaches setItems or
     * addItems.
     */
    fun showNetworkErrorMessage() {
        paginationLoading = false
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    override fun getTitle(): String? {
        return context.getString(R.string.giftstore_orders_text)
    }

    override fun useFixedSize(): Boolean {
        return true
    }

    fun setItems(data: OrdersResponse) {
        adapter.set(data)

        paginationLoading = false
    }

    fun addItems(data: OrdersResponse) {
        adapter.add(data)

        paginationLoading = false
    }

    fun showSupportFab() {
        // The button is looked up from root on every call rather than cached.
        root.findViewById<FloatingActionButton>(R.id.send_us).visibility = View.VISIBLE
    }

    fun hideSupportFab() {
        root.findViewById<FloatingActionButton>(R.id.send_us).visibility = View.GONE
    }

    /**
     * The listener gets the presenter's own instance, so maxPage updates from responses are
     * visible to it.
     */
    fun setPaginationMeta(paginationMeta: PaginationMetaInfo) {
        paginationDownScrollListener.setPaginationMeta(paginationMeta)
    }
}
