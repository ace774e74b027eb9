package com.elberex.gift_store.screens.order_details

import com.elberex.screens.ScreenArguments

/**
 * The order whose details are shown.
 */
class OrderDetailsArgument(val orderId: Int) : ScreenArguments
