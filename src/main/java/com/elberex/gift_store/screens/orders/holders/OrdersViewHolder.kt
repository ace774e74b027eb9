/*
 * Binds one order row in the orders list. refreshState casts the row's data to OrdersDto and fills
 * in the status swatch and label, the change marker, the order number with its formatted creation
 * date, and the points total. A click clears the order's new counter, hands the order to the
 * presenter to show its details, then redraws the row from that same object.
 */
package com.elberex.gift_store.screens.orders.holders

import android.view.View
import android.widget.TextView
import com.elberex.core.quantityString
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.string
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.OrdersDto
import com.elberex.gift_store.screens.orders.OrdersPresenter
import com.elberex.screens.android.screen.list.ScreenViewHolder

class OrdersViewHolder(itemView: View, presenter: OrdersPresenter, private val timeHandler: ElberexTimeHandler) :
    ScreenViewHolder<Any, OrdersPresenter>(itemView, presenter) {

    override fun refreshState(actualData: Any) {
        // The cast throws ClassCastException if the row holds anything but an OrdersDto. The when
        // below has no else branch, so a status outside 0 to 3 leaves the swatch and label as the
        // reused view last showed them.
        actualData as OrdersDto

        when (actualData.status) {
            0 -> {
                itemView.findViewById<View>(R.id.status_color)
                    .setBackgroundResource(R.drawable.color_status_new)
                itemView.findViewById<TextView>(R.id.status_text).text =
                    string(this, R.string.giftstore_new_status_text)
            }

            1 -> {
                itemView.findViewById<View>(R.id.status_color)
                    .setBackgroundResource(R.drawable.color_status_in_progress)
                itemView.findViewById<TextView>(R.id.status_text).text =
                    string(this, R.string.giftstore_in_process_status_text)
            }

            2 -> {
                itemView.findViewById<View>(R.id.status_color)
                    .setBackgroundResource(R.drawable.color_status_cancel)
                itemView.findViewById<TextView>(R.id.status_text).text =
                    string(this, R.string.giftstore_done_status_text)
            }

            3 -> {
                itemView.findViewById<View>(R.id.status_color)
                    .setBackgroundResource(R.drawable.color_status_cancel)
                itemView.findViewById<TextView>(R.id.status_text).text =
                    string(this, R.string.giftstore_canceled_status_text)
            }
        }

        // The marker is shown only while isChanged is true. Otherwise it is set to GONE and takes
        // no space in the layout.
        itemView.findViewById<View>(R.id.order_count).visibility =
            if (actualData.isChanged) View.VISIBLE else View.GONE

        // The format string gets the order id first and the date formatted by timeHandler second.
        itemView.findViewById<TextView>(R.id.order_text).text = string(
            this, R.string.giftstore_order_n_dated_n_text,
            actualData.id, timeHandler.getFormattedDate(actualData.createdAt)
        )
        // totalPrice is passed twice: once to pick the plural form and once as the format
        // argument, so the number and its word form always agree.
        itemView.findViewById<TextView>(R.id.user_points).text = quantityString(
            this,
            R.plurals.common_point_number_text,
            actualData.totalPrice,
            actualData.totalPrice
        )
    }

    init {
        // actualData is read when the click happens, so the listener acts on whatever data the
        // holder last bound. new is cleared before the presenter sees the order, and refreshState
        // then redraws from the same object.
        itemView.setOnClickListener {
            (actualData as OrdersDto).let {
                it.new = 0
                presenter.onOrderDetails(it)
                refreshState(it)
            }
        }
    }
}
