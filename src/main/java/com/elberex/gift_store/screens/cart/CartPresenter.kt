/*
 * Drives the cart screen: each cart change (minus, plus, delete, undo) runs an interactor call on
 * the io scheduler, delivers the result on the main-thread scheduler and, on success, passes the
 * new product list to onCartLoaded, which redraws the rows and totals. Any failed call reloads the
 * cart and reports the error through the view. Checkout creates an order behind a progress overlay
 * and, on success, lowers the stored user points by the order total. Subscriptions from these
 * calls are registered with addDisposable.
 */
package com.elberex.gift_store.screens.cart

import com.elberex.core.services.analytics.AnalyticTracker
import com.elberex.gift_store.data.ProductException
import com.elberex.gift_store.data.StoreStatusStorage
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftsCommonPresenter
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.screens.common.GiftCommonInteractor
import com.elberex.screens.ScreenArguments

import io.reactivex.Scheduler
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class CartPresenter @Inject constructor(
    mainThread: Scheduler,
    statusStorage: StoreStatusStorage,
    val tracker: AnalyticTracker
) :
    GiftsCommonPresenter<GiftStoreRouter, CartAndroidView, GiftCommonInteractor, ScreenArguments>(mainThread, statusStorage) {

    override fun viewCreated() {
        super.viewCreated()
        tracker.sendAction("shop_cart_btn")
    }

    override fun onCartLoaded(products: List<ProductDto>?) {
        // The list must be non-null, as `!!` throws otherwise; every product is shown, available
        // or not.
        view.showProducts(products!!)
        // Only available products count towards the summary
        var price = 0
        var amount = 0
        // Example: available items 100×2 and 50×1 plus an unavailable 30×4 give price 250 and
        // amount 3, while setProductCount still gets 3 from the full list size.
        for (product in products) {
            if (product.isAvailable()) {
                price += product.price * product.amount
                amount += product.amount
            }
        }
        view.enableButton()
        view.showSummary(price, amount)
        view.setProductCount(products.size)
    }

    fun onMinusClick(position: Int, product: ProductDto) {
        // Requests the current amount minus one, and the row hides its minus button at amount 1.
        // On failure the cart is fetched again, which redraws all rows, and the error is tied to
        // this row's position and product id.
        interactor
            .updateCart(product.id, product.amount - 1)
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread)
            .subscribe(BiConsumer { products, error ->
                if (error != null) {
                    reloadCart()
                    view.showError(
                        position = position,
                        id = product.id,
                        error = error
                    )
                } else {
                    tracker.sendAction("shop_change_number_of_items_btn")
                    onCartLoaded(products)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * The amount is passed as given: the plus button uses the default 1, while onCancelDelete
     * passes its own amount to put a removed product back.
     */
    fun onPlusClick(position: Int, product: ProductDto, amount: Int = 1) {
        interactor
            .addToCart(
                product.id,
                amount
            )
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread)
            .subscribe(BiConsumer { products, error ->
                if (error != null) {
                    reloadCart()
                    view.showError(
                        position = position,
                        id = product.id,
                        error = error
                    )
                } else {
                    tracker.sendAction("shop_change_number_of_items_btn")
                    onCartLoaded(products)
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * Removal goes by id alone; after the redraw, only an available product gets the deleted toast
     * with its position and data.
     */
    fun onDeleteClick(position: Int, product: ProductDto) {
        interactor
            .deleteFromCart(product.id)
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread)
            .subscribe(BiConsumer { products, error ->
                if (error != null) {
                    reloadCart()
                    view.showError(
                        position = position,
                        id = product.id,
                        error = error
                    )
                } else {
                    onCartLoaded(products)
                    if (product.isAvailable()) {
                        view.showDeletedToast(
                            position = position,
                            product = product
                        )
                    }
                }
            })
            .run {
                addDisposable(this)
            }
    }

    /**
     * doOnSubscribe and doFinally bracket the request, so the overlay fades out on success, error
     * or disposal.
     */
    fun onProceedToCheckoutClick() {
        interactor
            .createOrder()
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread)
            .doOnSubscribe {
                view.fadeInProgress()
            }
            .doFinally {
                view.fadeOutProgress()
            }
            .subscribe(BiConsumer { order, error ->
                if (error != null) {
                    reloadCart()
                    // Position 0 and id -1 tie the error to no single row; the button stays
                    // disabled until a later onCartLoaded enables it.
                    view.showError(
                        position = 0,
                        id = -1,
                        error = error
                    )
                    view.disableButton()
                    // Only ProductException errors are classified: codes 7001 and 7002 send the
                    // lack-of-items action, 7003 lack of funds, any other code the generic
                    // failure; other error types send no failure action.
                    if (error is ProductException) {
                        when (error.errorBean.code) {
                            7001, 7002 -> {
                                tracker.sendAction("shop_order_fail_lack_of_items")
                            }
                            7003 -> {
                                tracker.sendAction("shop_order_fail_lack_of_funds")
                            }
                            else -> {
                                tracker.sendAction("shop_order_fail_other")
                            }
                        }
                    }
                } else {
                    tracker.sendAction("shop_order_success")
                    // Deduct the ordered total from the stored user points
                    val summaryPrice = order.products.fold(0) { value, product ->
                        value + product.price * product.amount
                    }
                    statusStorage.userPoints = statusStorage.userPoints - summaryPrice
                    view.showOrderCreated()
                }
            })
            .run {
                addDisposable(this)
            }
    }

    fun onConditionClick() {
        router.startConditionScreen()
    }

    fun onGoToMainClick() {
        router.goBackToMain()
    }

    /**
     * CartProductHolder calls this when it binds an unavailable product, so such a row blocks
     * checkout until onCartLoaded re-enables the button.
     */
    fun onError() {
        view.disableButton()
    }

    /**
     * A successful fetch redraws through onCartLoaded; a failed one goes to view.handleError
     * rather than to a row error.
     */
    private fun reloadCart() {
        interactor.cart
            .subscribeOn(Schedulers.io())
            .observeOn(mainThread)
            .subscribe(BiConsumer { products, error ->
                if (error == null) {
                    onCartLoaded(products)
                } else {
                    view.handleError(error)
                }
            })
    }

    /**
     * Tracks the cancel-removal action, then re-adds the product through onPlusClick with the
     * given amount at its former position.
     */
    fun onCancelDelete(position: Int, product: ProductDto, amount: Int) {
        tracker.sendAction("shop_cancel_removal_btn")
        onPlusClick(position, product, amount)
    }
}
