package com.elberex.gift_store.screens.main

import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.ReloadListener
import com.elberex.gift_store.screens.common.GiftsCommonScreen
import com.elberex.screens.ScreenArguments

import javax.inject.Inject

/**
 * Gifts screen
 * Used for show available gifts
 * @param presenter Screen presenter
 * @param interactor Screen interactor
 * @param view Screen view
 * @see GiftsPresenter
 * @see GiftsInteractor
 * @see GiftsAndroidView
 */
class GiftsScreen @Inject
constructor(
    presenter: GiftsPresenter,
    view: GiftsAndroidView,
    interactor: GiftsInteractor
) : GiftsCommonScreen<GiftStoreRouter, GiftsPresenter, GiftsAndroidView, GiftsInteractor, ScreenArguments>(
    presenter,
    view,
    interactor
), ReloadListener {

    /**
     * @see ReloadListener.onReload()
     */
    override fun onReload() {
        // A reload fetches page 1 with the current sorting again.
        presenter.onRefresh()
    }
}
