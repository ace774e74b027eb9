/*
 * Shows the details of one order as a list screen: the presenter pushes the product list, order
 * number and date, status, comment and totals into the views through these setters. Clicks on the
 * cancel and support buttons go straight back to the presenter. Errors arrive through handleError,
 * and some are turned into long notifications. The last order-canceled snackbar is kept in a field
 * so that hiding the screen can dismiss it.
 */
package com.elberex.gift_store.screens.order_details

import android.support.design.widget.Snackbar
import android.view.Gravity
import android.view.View
import android.widget.TextView

import com.elberex.core.SnackBarAction
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.quantityString
import com.elberex.core.services.CodeException
import com.elberex.core.services.Notifier
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.snackBar
import com.elberex.core.string
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.gift_store.R
import com.elberex.gift_store.data.ProductException
import com.elberex.gift_store.data.dtos.CommonOrderResponse
import com.elberex.screens.android.screen.list.AndroidListView
import kotlinx.android.synthetic.main.screen_order_details.view.*

import java.io.IOException

import javax.inject.Inject

class OrderDetailsView @Inject constructor(val timeHandler: ElberexTimeHandler,
                                           @IsTablet val isTablet: Boolean) : AndroidListView<OrderDetailsPresenter, OrderDetailsAdapter>() {

    override fun bindView(view: View) {
        super.bindView(view)
        // The predicate given to the decorator is true only for the item at position 0.
        recyclerView.addItemDecoration(ElberexGroupShadowDecorator(context, { _, position -> position == 0 }))

        view.findViewById<TextView>(R.id.cancel_order).setOnClickListener { presenter.onCancelOrderClick() }
        view.send_us.setOnClickListener {
            presenter.onSendUsClick()
        }
    }

    /**
     * Holds the most recent snackbar from showOrderCanceledSnackBar, overwritten on each call, so
     * that hided can dismiss it.
     */
    private var snackBar: Snackbar? = null

    /**
     * The safe call makes this a no-op when no snackbar has been shown yet.
     */
    override fun hided() {
        super.hided()
        snackBar?.dismiss()
    }

    fun showOrderCanceledSnackBar() {
        // Tablets anchor the snackbar at the bottom with a 48dp gap, phones at the bottom-start
        // with 100dp; dpToPx converts the chosen dp value to pixels.
        val gravity = if (isTablet) Gravity.BOTTOM else Gravity.START or Gravity.BOTTOM
        val bottomMargin = if (isTablet) 48f else 100f
        val bottomMarginPx = dpToPx(bottomMargin)

        // The restore action's own click lambda is empty, so the only presenter call here is the
        // trailing callback, which passes its argument to requestCancelOrder.
        snackBar = root.snackBar(
                root.resources.getString(R.string.giftstore_order_canceled_text),
                SnackBarAction(context.getString(R.string.giftstore_restore_button_text), { }),
                gravity = gravity,
                bottomSpace = bottomMarginPx) {
            presenter.requestCancelOrder(it)
        }
    }

    override fun getTitle() = context.getString(R.string.giftstore_order_details_text)

    override fun getLayoutId() = R.layout.screen_order_details

    override fun useFixedSize() = true

    override fun createAdapter(): OrderDetailsAdapter {
        // The adapter receives the presenter and the time handler, so rows can call back into the
        // presenter and format times the same way as the header.
        return OrderDetailsAdapter(presenter, timeHandler)
    }

    fun showData(data: CommonOrderResponse) {
        adapter.set(data.products)
    }

    fun setComment(comment: String?) {
        // Null and empty comments both hide the feedback card; a whitespace-only comment is still
        // shown.
        if (comment == null || comment == "") {
            root.feedback_cart.visibility = View.GONE
        } else {
            root.feedback_text.text = comment
            root.feedback_cart.visibility = View.VISIBLE
        }
    }

    // 0 - new, 1 - in process, 2 - done, 3 - canceled; only new orders can be canceled
    fun setStatus(status: Int) {
        // A status outside 0 to 3 matches no branch and leaves the colour, text and cancel button
        // as they were.
        when (status) {
            0 -> {
                root.status_color.setBackgroundResource(R.drawable.color_status_new)
                root.status_text.text = context.string(R.string.giftstore_new_status_text)
                root.cancel_order.visibility = View.VISIBLE
            }
            1 -> {
                root.status_color.setBackgroundResource(R.drawable.color_status_in_progress)
                root.status_text.text = context.string(R.string.giftstore_in_process_status_text)
                root.cancel_order.visibility = View.GONE
            }
            2 -> {
                root.status_color.setBackgroundResource(R.drawable.color_status_cancel)
                root.status_text.text = context.string(R.string.giftstore_done_status_text)
                root.cancel_order.visibility = View.GONE
            }
            3 -> {
                root.status_color.setBackgroundResource(R.drawable.color_status_cancel)
                root.status_text.text = context.string(R.string.giftstore_canceled_status_text)
                root.cancel_order.visibility = View.GONE
            }
        }
    }

    fun setOrderFromData(order: Int, createdAt: Int) {
        // The order number and the formatted creation time fill the string's two placeholders in
        // that order; createdAt is widened to Long for the time handler.
        root.order_text.text = context.getString(R.string.giftstore_order_n_dated_n_text, order, timeHandler.getFormattedDate((createdAt.toLong())))
    }

    fun setBottomInfo(totalPrice: Int, size: Int) {
        // totalPrice both selects the plural form and fills the placeholder, for example 1 versus
        // 5 points, while size goes into a plain string.
        root.total_price.text = context.quantityString(R.plurals.common_point_number_text, totalPrice, totalPrice)
        root.total_amount.text = context.string(R.string.giftstore_1_item_text, size)
    }

    fun showNetworkErrorMessage() {
        Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
    }

    fun handleError(error: Throwable) {
        // Error types not listed, and ProductException codes other than 7006, produce no message.
        when (error) {
            is ProductException -> {
                when (error.errorBean.code) {
                    7006 -> {
                        Notifier.notify(root, R.string.giftstore_didnot_cancel_order_7006_error_text, Notifier.Length.LONG)
                    }
                }
            }
            is IOException -> {
                // Uses the same text as showNetworkErrorMessage.
                Notifier.notify(root, R.string.common_internet_connect_error_alert_text, Notifier.Length.LONG)
            }
            is CodeException -> {
                // Code 7005 shows nothing to the user and instead tells the presenter the order is
                // empty.
                if (error.code == 7005) {
                    presenter.onOrderEmpty()
                }
            }
        }
    }

    fun showSupportFab() {
        root.send_us.visibility = View.VISIBLE
    }

    fun hideSupportFab() {
        root.send_us.visibility = View.GONE
    }

}
