/*
 * Keeps the orders of the loaded pages in one list. set starts over with a first page, add appends
 * the next, and each row's holder gets the presenter and time handler.
 */
package com.elberex.gift_store.screens.orders

import android.view.ViewGroup
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.OrdersResponse
import com.elberex.gift_store.screens.orders.holders.OrdersViewHolder
import com.elberex.screens.android.screen.list.ListAdapter

/**
 * Rows of the orders list, one per order.
 */
class OrdersAdapter(presenter: OrdersPresenter, private val timeHandler: ElberexTimeHandler) :
    ListAdapter<OrdersPresenter, Any, OrdersViewHolder>(presenter) {

    private val data: ArrayList<Any> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, type: Int, presenter: OrdersPresenter) =
        OrdersViewHolder(inflateView(parent, R.layout.item_order), presenter, timeHandler)

    override fun getItem(position: Int): Any = data[position]

    override fun getItemCount(): Int = data.size

    /**
     * Clearing before add makes this a replace. add then calls notifyDataSetChanged once, and an
     * empty page leaves no rows.
     */
    fun set(response: OrdersResponse) {
        data.clear()
        add(response)
    }

    fun add(response: OrdersResponse) {
        data.addAll(response.orders)
        notifyDataSetChanged()
    }
}
