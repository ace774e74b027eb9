/*
 * Presenter for the empty-orders screen. Its one action asks the gift store router to open the
 * main screen.
 */
package com.elberex.gift_store.screens.orders_empty

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.screens.ScreenArguments
import com.elberex.screens.types.base.interactor.Interactor
import com.elberex.screens.types.base.presenter.Presenter

class OrdersEmptyPresenter :
    Presenter<GiftStoreRouter, OrdersEmptyView, Interactor, ScreenArguments>() {

    fun startMainScreen() {
        router.startMainScreen()
    }
}
