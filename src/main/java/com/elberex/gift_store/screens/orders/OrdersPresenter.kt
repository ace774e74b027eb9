/*
 * Drives the paged orders list. It loads pages through the interactor on the io scheduler, handles
 * the results on the main thread, and either replaces or appends the view's items. Lifecycle order
 * matters: viewCreated gives the shared PaginationMetaInfo to the view and loads page 1, showed
 * registers for app events, and hided unregisters and cancels the pending load. The support email
 * from the module settings decides whether the send-us button is visible and where its mail goes.
 */
package com.elberex.gift_store.screens.orders

import com.elberex.core.data.user.UserStorage
import com.elberex.core.di.annotations.MainThread
import com.elberex.core.events.AppEvent
import com.elberex.core.events.AppEventBus
import com.elberex.core.events.AppEventListener
import com.elberex.core.events.CoreEvents
import com.elberex.core.screens.support_chooser.EmailAppLauncher
import com.elberex.core.services.configuration.ConfigurationManager
import com.elberex.core.string
import com.elberex.core.utils.StringUtils
import com.elberex.core.view.pagination.PaginationMetaInfo
import com.elberex.gift_store.GiftStoreRouter
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.OrdersDto
import com.elberex.gift_store.data.dtos.OrdersResponse
import com.elberex.gift_store.screens.GiftStoreModuleSettings
import com.elberex.screens.ScreenArguments
import com.elberex.screens.android.screen.list.ListPresenter
import io.reactivex.Scheduler
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiConsumer
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject

class OrdersPresenter @Inject constructor(
        @MainThread private val mainThread: Scheduler,
        private val emailAppLauncher: EmailAppLauncher,
        private val userStorage: UserStorage,
        private val configurationManager: ConfigurationManager,
        private val appEventBus: AppEventBus
) : ListPresenter<GiftStoreRouter, OrdersView, OrdersInteractor, ScreenArguments>(), AppEventListener {

    /**
     * Holds the subscription of the most recent load so that hided can cancel it.
     */
    private var syncDisposable: Disposable? = null
    /**
     * The same instance is passed to the view's scroll listener. This class reads limit as the
     * page size and writes maxPage from each response.
     */
    private val paginationMeta = PaginationMetaInfo()
    /**
     * Read once at construction from the "shop" module settings. When it is empty, the support
     * button is hidden after a successful load.
     */
    private val storeSupportEmail = configurationManager.getModuleSettings("shop", GiftStoreModuleSettings::class.java
    ).storeSupportEmail

    override fun onEvent(event: AppEvent) {
        // A removed order triggers a reload from page 1. That reload replaces the list, or opens
        // the empty screen if no orders remain.
        if (event is CoreEvents.IsRemoveOrder)
            onRequestItems()
    }

    /**
     * Disposing a running load still triggers its doFinally, so the progress indicator fades out.
     */
    override fun hided() {
        appEventBus.removeListener(this)
        syncDisposable?.let {
            if (!it.isDisposed)
                it.dispose()
        }
    }

    override fun viewCreated() {
        super.viewCreated()
        view.setPaginationMeta(paginationMeta)
        onRequestItems()
    }

    override fun showed() {
        appEventBus.addListener(this)
    }

    /**
     * Used both for failed loads and for tapping an order while offline.
     */
    private fun showError() {
        view.showNetworkErrorMessage()
        view.hideSupportFab()
    }

    fun onOrderDetails(actualData: OrdersDto) {
        // Connectivity is checked first, so the details screen opens only while online.
        if (interactor.isOnline()) {
            router.startOrderDetailsScreen(actualData.id)
        } else {
            showError()
        }

    }

    /**
     * page defaults to 1 for the first load and for event-driven reloads. The view passes higher
     * pages from its scroll listener.
     */
    fun onRequestItems(page: Int = 1) {
        syncDisposable = interactor.getOrders(page, paginationMeta.limit)
                .subscribeOn(Schedulers.io())
                .observeOn(mainThread)
                .doOnSubscribe {
                    view.fadeInProgress()
                }
                .doFinally {
                    view.fadeOutProgress()
                }
                .subscribe(BiConsumer<OrdersResponse, Throwable> { response, error ->
                    when {
                        error != null -> showError()
                        response != null -> {
                            // maxPage is written into the meta object that the view's scroll
                            // listener holds.
                            paginationMeta.maxPage = response.meta.pageCount
                            // Any empty page, including a later one, leads to the empty-orders
                            // screen instead of keeping the rows already shown.
                            if (response.orders.isEmpty()) {
                                router.startOrdersEmptyScreen()
                            } else {
                                // Page 1 replaces the adapter contents and later pages append to
                                // them. Both paths clear the view's loading flag.
                                if (page <= 1)
                                    view.setItems(response)
                                else
                                    view.addItems(response)

                                if (StringUtils.isEmpty(storeSupportEmail))
                                    view.hideSupportFab()
                                else
                                    view.showSupportFab()
                            }

                        }
                    }
                })
    }

    /**
     * The subject is the localized text, a space, and the current user's login.
     */
    fun onSendUsClick() {
        emailAppLauncher
                .mailTo(storeSupportEmail)
                .start(view.context.string(R.string.giftstore_order_question_email_subject_text) + " " + userStorage.user.login, false)
    }
}
