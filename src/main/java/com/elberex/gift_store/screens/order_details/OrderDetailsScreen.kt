package com.elberex.gift_store.screens.order_details

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.Screen
import javax.inject.Inject

/**
 * One order: its products, status and comment.
 */
class OrderDetailsScreen @Inject constructor(
    presenter: OrderDetailsPresenter,
    view: OrderDetailsView,
    interactor: OrderDetailsInteractor
) : Screen<GiftStoreRouter, OrderDetailsPresenter, OrderDetailsView, OrderDetailsInteractor, OrderDetailsArgument>(presenter, view, interactor)
