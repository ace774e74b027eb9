/*
 * Binds the heading row of the order details list, showing one fixed gifts label from a string
 * resource and ignoring the bound data.
 */
package com.elberex.gift_store.screens.order_details.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.string
import com.elberex.gift_store.R
import com.elberex.gift_store.screens.order_details.OrderDetailsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class OrderCategoryViewHolder(
        itemView: View,
        presenter: OrderDetailsPresenter
): ScreenViewHolder<Any, OrderDetailsPresenter>(itemView, presenter) {
    override fun refreshState(actualData: Any) {
        // actualData is never read, so every row of this type shows the same text.
        itemView.findViewById<TextView>(R.id.category_name).text = string(R.string.giftstore_gifts_text)
    }
}
