/*
 * Binds one product row of the order details list as a read-only version of a cart item layout.
 * The init block hides the quantity, delete and cart-error controls once per holder. refreshState
 * fills the icon, name, availability, price and amount from a ProductDto on each bind, and dates
 * go through the injected time handler.
 */
package com.elberex.gift_store.screens.order_details.holders

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.core.view.image.ElberexImageView
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.order_details.OrderDetailsPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder
import java.util.Locale

class OrderDetailsViewHolder(
        itemView: View,
        presenter: OrderDetailsPresenter,
        val timeHandler: ElberexTimeHandler
): ScreenViewHolder<Any, OrderDetailsPresenter>(itemView, presenter) {

    /**
     * These views are hidden here rather than in refreshState, so they stay hidden across rebinds,
     * and nothing in this class shows them again.
     */
    init {
        itemView.findViewById<ImageView>(R.id.product_plus).visibility = View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.product_minus).visibility = View.INVISIBLE
        itemView.findViewById<ImageView>(R.id.product_delete).visibility = View.INVISIBLE
        itemView.findViewById<FrameLayout>(R.id.product_cart_error).visibility = View.GONE
    }

    override fun refreshState(actualData: Any) {
        // This is an unchecked cast, so only ProductDto items may be bound to this holder; any
        // other type throws ClassCastException.
        val product = actualData as ProductDto

        itemView.findViewById<ElberexImageView>(R.id.product_icon).setImage(product.image)
        itemView.findViewById<TextView>(R.id.product_name).text = product.name

        // A zero or negative availableTill means there is no deadline. The text is cleared
        // explicitly so that a recycled row does not keep an earlier product's date.
        if (product.availableTill > 0) {
            itemView.findViewById<TextView>(R.id.product_availability).text =
                    String.format(Locale.getDefault(), "%s %s", string(R.string.giftstore_available_till_text), timeHandler.getFormattedDate(product.availableTill))
        } else {
            itemView.findViewById<TextView>(R.id.product_availability).text = ""
        }

        // price is passed twice: once to choose the plural form and once as the number printed in
        // it.
        itemView.findViewById<TextView>(R.id.product_price).text = quantityString(R.plurals.common_point_number_text, product.price, product.price)
        itemView.findViewById<TextView>(R.id.product_amount).text = string(R.string.giftstore_1_item_text, product.amount)
    }
}
