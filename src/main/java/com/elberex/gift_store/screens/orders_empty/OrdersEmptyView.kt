package com.elberex.gift_store.screens.orders_empty

import android.view.View
import com.elberex.gift_store.R
import com.elberex.screens.android.screen.base.AndroidView
import javax.inject.Inject

/**
 * No orders yet: a message and a button back to the shop.
 */
class OrdersEmptyView @Inject constructor() : AndroidView<OrdersEmptyPresenter>() {

    override fun bindView(rootView: View) {
        // The button only hands over to the presenter, which decides how to open the main screen.
        rootView.findViewById<View>(R.id.return_to_store).setOnClickListener { presenter.startMainScreen() }
    }

    override fun getTitle(): String = context.getString(R.string.giftstore_orders_text)

    override fun getLayoutId() = R.layout.screen_orders_empty
}
