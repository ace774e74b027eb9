package com.elberex.gift_store.screens.orders_empty

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import javax.inject.Inject

/**
 * Shown when the user has no orders.
 */
class OrdersEmptyScreen @Inject constructor(
    presenter: OrdersEmptyPresenter,
    view: OrdersEmptyView,
    interactor: Interactor
) : Screen<GiftStoreRouter, OrdersEmptyPresenter, OrdersEmptyView, Interactor, ScreenArguments>(presenter, view, interactor)
