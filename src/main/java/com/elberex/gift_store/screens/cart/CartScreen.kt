/*
 * Wires CartPresenter, CartAndroidView and GiftCommonInteractor into one injectable Screen for the
 * gift store router with plain ScreenArguments.
 */
package com.elberex.gift_store.screens.cart

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.screens.common.GiftCommonInteractor
import com.elberex.screens.Screen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

class CartScreen @Inject constructor(
    presenter: CartPresenter,
    view: CartAndroidView,
    interactor: GiftCommonInteractor
) : Screen<GiftStoreRouter, CartPresenter, CartAndroidView, GiftCommonInteractor, ScreenArguments>(presenter, view, interactor)
