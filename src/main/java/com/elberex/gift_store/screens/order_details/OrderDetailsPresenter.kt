/*
 * Drives the order details screen. Each time the screen is shown, it fetches the order by the
 * argument's id if the device is online and passes the data, status, comment, header and totals to
 * the view; otherwise it shows a network error. The support button appears only when the shop
 * module settings supply a support email, which is also where the question email goes. Cancelling
 * changes the displayed status to one of the companion status codes.
 */
package com.elberex.gift_store.screens.order_details

import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.utils.StringUtils
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.CommonOrderResponse
import com.elberex.gift_store.screens.GiftStoreModuleSettings
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OrderDetailsPresenter @Inject constructor(
    private val emailAppLauncher: EmailAppLauncher,
    configurationManager: ConfigurationManager,
    private val appEventBus: AppEventBus,
    @MainThread private val mainThread: Scheduler
) : ListPresenter<GiftStoreRouter, OrderDetailsView, OrderDetailsInteractor, OrderDetailsArgument>() {

    /**
     * Read once at construction from the "shop" module settings. An empty value hides the support
     * button.
     */
    private val storeSupportEmail =
        configurationManager.getModuleSettings("shop", GiftStoreModuleSettings::class.java)
            .storeSupportEmail

    override fun viewCreated() {
        super.viewCreated()
        if (StringUtils.isEmpty(storeSupportEmail)) {
            view.hideSupportFab()
        } else {
            view.showSupportFab()
        }
    }

    override fun showed() {
        if (interactor.isOnline()) {
            // Progress fades in on subscribe and out in doFinally, so it clears on both success
            // and error. The subscription is handed to addDisposable.
            addDisposable(
                interactor.getOrder(arguments.orderId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(mainThread)
                    .doOnSubscribe { view.fadeInProgress() }
                    .doFinally { view.fadeOutProgress() }
                    .subscribe { x: CommonOrderResponse?, y: Throwable? ->
                        if (y == null) {
                            // When no error is given the response is expected to be present. The
                            // product count here feeds the bottom info.
                            view.showData(x!!)
                            view.setStatus(x.status)
                            view.setComment(x.comment)
                            view.setOrderFromData(x.id, x.createdAt)
                            view.setBottomInfo(x.totalPrice, x.products.size)
                        } else {
                            view.handleError(y)
                        }
                    }
            )
        } else {
            view.showNetworkErrorMessage()
        }
    }

    fun onSendUsClick() {
        val subject =
            view.context.getString(R.string.giftstore_order_number_question_email_subject_text, arguments.orderId)
        emailAppLauncher.mailTo(storeSupportEmail)
            .start(subject, false)
    }


    fun onCancelOrderClick() {
        if (!interactor.isOnline())
            view.showNetworkErrorMessage()
        else {
            // No request is sent here; the displayed status changes to 3, the value of
            // STATUS_REJECTED.
            view.showOrderCanceledSnackBar()
            view.setStatus(3)
        }
    }

    fun requestCancelOrder(byAction: Boolean) {
        // When byAction is false, the cancel request is sent and the status is set to 3 right
        // away, before the response arrives. Success then fires IsRemoveOrder on the UI thread,
        // and failure goes to handleError. When byAction is true, nothing is sent and the status
        // goes back to 0, STATUS_NEW.
        if (!byAction) {
            interactor.cancelOrder(arguments.orderId)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .subscribe { _, y ->
                    if (y != null) {
                        view.handleError(y)
                    } else {
                        appEventBus.fireEventOnUiThread(CoreEvents.IsRemoveOrder())
                    }
                }
            view.setStatus(3)
        } else {
            view.setStatus(0)
        }
    }

    fun onOrderEmpty() {
        router.startOrdersEmptyScreen()
    }

    /**
     * Status codes passed to setStatus; the literals 0 and 3 used above equal STATUS_NEW and
     * STATUS_REJECTED.
     */
    companion object {
        const val STATUS_NEW = 0
        const val STATUS_IN_PROGRESS = 1
        const val STATUS_FULFILLED = 2
        const val STATUS_REJECTED = 3
    }
}
