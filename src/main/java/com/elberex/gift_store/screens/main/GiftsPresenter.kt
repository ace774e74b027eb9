/*
 * Presents the gift store list: it loads products a page at a time through the interactor, off the
 * main thread, and hands the results to the view. The sort position picked in the dialog is turned
 * into a sort key for each request. A first-page response replaces the list, stores and shows the
 * user's points, and decides whether the FAB shows or the tablet details pane reopens; later pages
 * are appended. On tablets, selectedProductId is shared between clicks, details closing and
 * reloads to track the open product.
 */
package com.elberex.gift_store.screens.main

import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.data.StoreStatusStorage
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftsCommonPresenter
import com.elberex.gift_store.screens.conditions.ConditionsAndroidScreen
import com.elberex.screens.ScreenArguments

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

/**
 * Presenter to gifts screen
 */
class GiftsPresenter @Inject constructor(
    private val tracker: AnalyticTracker,
    @MainThread private val mainThread: Scheduler,
    @IsTablet private val isTablet: Boolean,
    statusStorage: StoreStatusStorage
) : GiftsCommonPresenter<GiftStoreRouter, GiftsAndroidView, GiftsInteractor, ScreenArguments>(
    mainThread,
    statusStorage
) {
    //Position of currently selected sorting
    private var lastSortPosition = 0
    //Product id for selected product in tablet mode
    private var selectedProductId = -1
    //Pagination meta
    private val paginationMeta = PaginationMetaInfo()

    private val sortType: String
        get() {
            // Position 2 gives "expensive"; 0, negatives and anything above 4 fall back to
            // "default".
            return when (lastSortPosition) {
                1 -> "cheap"
                2 -> "expensive"
                3 -> "new"
                4 -> "old"
                else -> "default"
            }
        }

    /**
     * @return true if a non-default sorting is applied
     */
    fun isFiltered(): Boolean {
        // Position 0 is the default sort, so any higher position counts as filtered.
        return lastSortPosition > 0
    }

    override fun viewCreated() {
        super.viewCreated()

        tracker.sendAction("shop_open_btn")

        // The view gets the same PaginationMetaInfo object whose limit requestProducts reads and
        // whose maxPage and page it writes.
        view.sePaginationMetaInfo(paginationMeta)

        requestProducts()
    }

    /**
     * Load and show products
     */
    private fun requestProducts(page: Int = 1) {
        // Page defaults to 1, so refresh, sorting and the first load all replace the list; the
        // subscription goes to the base presenter through addDisposable.
        addDisposable(
            interactor.loadProducts(
                sortType,
                page,
                paginationMeta.limit
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    // Progress appears on subscribe and is removed in doFinally after either
                    // success or error.
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }.subscribe(
                    BiConsumer { dto, throwable ->

                        when {
                            //Handle error
                            throwable != null -> {
                                // On failure the list area shows the empty view, any open details
                                // screen is closed and the FAB is hidden.
                                view.handleError(throwable)
                                view.showEmptyView()
                                router.closeDetailsScreen()
                                view.hideFab()
                            }
                            //Handle success response
                            dto != null -> {
                                // The page count from every response, first or later, becomes the
                                // pagination limit.
                                paginationMeta.maxPage = dto.meta.pageCount
                                val products = dto.products
                                // Page 1 or lower resets pagination and refreshes the user points
                                // kept in statusStorage; only first-page responses update the
                                // points.
                                if (page <= 1) {
                                    paginationMeta.page = 1
                                    statusStorage.userPoints = dto.data.userPoints
                                    view.setUserPoints(statusStorage.userPoints)
                                    view.setProducts(products)
                                    // An empty list hides the FAB, no selection shows it, and on a
                                    // tablet with product 7 selected the details for id 7 are
                                    // reopened with a null name.
                                    if (products.isEmpty()) {
                                        view.hideFab()
                                    } else if (selectedProductId == -1) {
                                        view.showFab()
                                    } else if (isTablet) {
                                        router.startDetailsScreen(null, selectedProductId)
                                    }
                                } else {
                                    // Pages above 1 are appended after the rows already shown.
                                    view.addProducts(products)
                                }
                            }
                        }

                        //Invalidate options menu to apply changes
                        view.invalidateOptionsMenu()
                    }
                )
        )
    }

    /**
     * Handle product click
     * @param data Product data
     */
    fun onProductClick(data: ProductDto) {
        //Don't handle if in conditions screen
        if (router.currentScreen is ConditionsAndroidScreen) {
            // Clicks are ignored while the conditions screen is current.
            return
        }

        if (interactor.isOnline()) {
            // On tablets the selection is remembered for highlighting and reloads, the grid
            // narrows and the FAB hides.
            if (isTablet) {
                selectedProductId = data.id
                view.setSmallSpanCount()
                view.hideFab()
            }

            router.startDetailsScreen(data.name, data.id)
        } else {
            // Offline, no screen is opened.
            view.showConnectionError()
        }
    }

    fun onConditionsClick() {
        if (interactor.isOnline()) {
            router.startConditionScreen()
        } else {
            view.showConnectionError()
        }
    }

    fun onDetailsClosed() {
        // Resets the tablet selection to the -1 "none" value and restores the full grid and FAB.
        selectedProductId = -1
        view.setNormalSpanCount()
        view.showFab()
    }

    /**
     * Check is product selected (tablet mode only)
     * @param productId id of product for check
     * @return true if selected
     */
    fun isProductSelected(productId: Int): Boolean {
        // Always false on phones.
        return isTablet && selectedProductId == productId
    }

    /**
     * On sorting menu click
     */
    fun onSortingMenuClick() {
        //Dialog already showed
        if (view.isDialogShowed()) {
            // Prevents a second sorting dialog on top of an open one.
            return
        }

        view.showSortingDialog(lastSortPosition)
    }

    /**
     * On apply sorting click
     * @param sortPosition Sorting position
     */
    fun onApplySortingClick(sortPosition: Int) {
        //Send metric if position != 0 (default)
        if (sortPosition != 0) {
            // Only non-default sorts are tracked.
            tracker.sendAction("shop_change_sorting_btn")
        }

        lastSortPosition = sortPosition

        // The new sort reloads from page 1.
        requestProducts()
    }

    /**
     * Refresh screen
     */
    fun onRefresh() {
        requestProducts()
    }

    /**
     * Loading page
     */
    fun onLoadPage(page: Int) {
        // A page of 1 or less replaces the list instead of appending.
        requestProducts(page)
    }
}
