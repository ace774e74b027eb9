/*
 * Feeds the order details list: position 0 always holds a header placeholder drawn by the category
 * holder. Every later position holds a product drawn by the cart product holder, which also gets
 * the time handler. The list stays empty until set() fills it.
 */
package com.elberex.gift_store.screens.order_details

import android.view.ViewGroup
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.order_details.holders.OrderCategoryViewHolder
import com.elberex.gift_store.screens.order_details.holders.OrderDetailsViewHolder
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class OrderDetailsAdapter(val presenter: OrderDetailsPresenter, val timeHandler: ElberexTimeHandler) :
    ListAdapter<OrderDetailsPresenter, Any, ScreenViewHolder<Any, OrderDetailsPresenter>>(presenter) {

    /**
     * Holds the header placeholder followed by the products, and reports a count of zero until
     * set() runs.
     */
    private val data: ArrayList<Any> = ArrayList()
    override fun onCreateViewHolder(
        parent: ViewGroup,
        type: Int,
        presenter: OrderDetailsPresenter
    ): ScreenViewHolder<Any, OrderDetailsPresenter> {
        // Because getItemViewType returns the position itself, type 0 only ever comes from
        // position 0, so only the first row becomes the category holder.
        return if (type == 0) {
            OrderCategoryViewHolder(inflateView(parent, R.layout.item_category_holder), presenter)
        } else {
            OrderDetailsViewHolder(
                inflateView(parent, R.layout.item_cart_product),
                presenter,
                timeHandler
            )
        }
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }

    override fun getItem(position: Int): Any {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun set(data: List<ProductDto>) {
        this.data.clear()
        // Placeholder item for the header row at position 0
        this.data.add(Object())
        // Products follow the placeholder, so product i sits at position i + 1. An empty product
        // list still yields one row, the header.
        this.data.addAll(data)
        notifyDataSetChanged()
    }

}
