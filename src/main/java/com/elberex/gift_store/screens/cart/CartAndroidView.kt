/*
 * Cart screen view that shows the presenter's products through a CartAdapter and sends clicks back
 * to the presenter. An EmptyDataObserver bound to the adapter lets this view act as its
 * OnEmptyListener, switching between the list with its checkout controls and the empty
 * placeholder. showError turns ProductException codes into row updates or a dialog and passes any
 * other error to handleError. The last product count is kept, so the action bar title can be
 * reapplied whenever the screen is shown. A deleted-item snackbar offers a restore action and is
 * dismissed when the screen is hidden.
 */
package com.elberex.gift_store.screens.cart

import android.support.design.widget.Snackbar
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.view.Gravity
import android.view.View

import com.elberex.core.SnackBarAction
import com.elberex.core.di.annotations.IsTablet
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.decorators.ElberexGroupShadowDecorator
import com.elberex.core.quantityString
import com.elberex.core.snackBar
import com.elberex.core.string
import com.elberex.gift_store.R
import com.elberex.gift_store.data.ProductException
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.common.GiftsCommonAndroidView
import com.elberex.screens.android.screen.list.EmptyDataObserver
import com.elberex.screens.android.screen.list.OnEmptyListener
import kotlinx.android.synthetic.main.screen_cart.view.*

import javax.inject.Inject

class CartAndroidView @Inject constructor(
        private val timeHandler: ElberexTimeHandler,
        @IsTablet val isTablet: Boolean
) : GiftsCommonAndroidView<CartPresenter>(), OnEmptyListener {

    /**
     * Lazy, so the adapter is only built when bindView first uses it, once the presenter is
     * available.
     */
    private val adapter: CartAdapter by lazy {
        CartAdapter(timeHandler, presenter)
    }
    /**
     * Last count given to setProductCount, reapplied by showed().
     */
    private var amount = 0
    private var snackBar: Snackbar? = null

    fun showProducts(list: List<ProductDto>) {
        adapter.set(list)
    }

    override fun bindView(view: View) {
        view.list.apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = this@CartAndroidView.adapter
            // This view is passed as the listener, so the onEmpty and onNotEmpty methods below
            // toggle the layout as the adapter data changes.
            this@CartAndroidView.adapter.registerAdapterDataObserver(EmptyDataObserver(this@CartAndroidView.adapter, this@CartAndroidView))
            addItemDecoration(ElberexGroupShadowDecorator(this@CartAndroidView.context))
        }
        view.choose_gift.setOnClickListener {
            presenter.onGoToMainClick()
        }
        val conditionButton = view.conditions
        val proceedButton = view.proceed_to_checkout
        conditionButton.setOnClickListener {
            presenter.onConditionClick()
        }
        proceedButton.setOnClickListener {
            presenter.onProceedToCheckoutClick()
        }
        // The buttons and store status start hidden and appear only when onNotEmpty runs.
        conditionButton.visibility = View.GONE
        proceedButton.visibility = View.GONE
        storeStatusView.visibility = View.GONE
    }

    override fun onEmpty() {
        storeStatusView.visibility = View.GONE
        root.list_container.visibility = View.GONE
        root.empty.visibility = View.VISIBLE
        root.conditions.visibility = View.GONE
        root.proceed_to_checkout.visibility = View.GONE
    }

    override fun onNotEmpty() {
        storeStatusView.visibility = View.VISIBLE
        root.list_container.visibility = View.VISIBLE
        root.empty.visibility = View.GONE
        root.conditions.visibility = View.VISIBLE
        root.proceed_to_checkout.visibility = View.VISIBLE
    }

    override fun getLayoutId() = R.layout.screen_cart

    override fun showed() {
        super.showed()
        // Restores the title from the stored count each time the screen is shown. Before any
        // setProductCount call, that count is 0.
        setProductCount(amount)
    }

    override fun hided() {
        super.hided()
        // Removes any pending deleted-item snackbar, so its restore action is not left on screen
        // after the screen is hidden.
        snackBar?.dismiss()
    }

    fun showSummary(price: Int, amount: Int) {
        root.total_price.text = activity.quantityString(R.plurals.common_point_number_text, price, price)
        root.total_amount.text = activity.string(R.string.giftstore_1_item_text, amount)
    }

    fun setProductCount(amount: Int) {
        this.amount = amount
        actionBar.title = activity.getString(R.string.giftstore_cart_with_items_text, amount)
    }

    /**
     * position is used only for scrolling, and id is the product id passed to the adapter. Codes
     * other than the four handled here are silently ignored for a ProductException.
     */
    fun showError(position: Int, id: Int, error: Throwable) {
        // Only 7002 scrolls to the row before marking it. 7001 marks the row in place.
        if (error is ProductException) {
            when (error.errorBean.code) {
                7002 -> {
                    scrollToProduct(position)
                    adapter.update(id, error.errorBean.code)
                }
                7001 -> {
                    adapter.update(id, error.errorBean.code)
                }
                1007 -> {
                    // the log carries a separate error for each affected product
                    error.errorBean.log.forEach {
                        adapter.update(it.id, it.code)
                    }
                }
                // Shows a dialog that cannot be cancelled and only closes. The adapter is left as
                // it is.
                7003 -> {
                    val dialog = AlertDialog.Builder(context)
                            .setMessage(R.string.giftstore_not_enough_points_text)
                            .setCancelable(false)
                            .setPositiveButton(R.string.common_close_button) { dialog, _ ->
                                dialog.dismiss()
                            }
                    dialog.show()
                }
            }
        } else {
            // Errors that are not a ProductException go to the common handler.
            handleError(error)
        }
    }

    private fun scrollToProduct(position: Int) {
        // Out-of-range positions are ignored; with 3 items, only positions 0 to 2 scroll.
        if (position in 0 until adapter.itemCount) {
            root.list.smoothScrollToPosition(position)
        }
    }

    /**
     * Both methods only toggle whether the checkout button is enabled; its visibility depends on
     * onEmpty and onNotEmpty.
     */
    fun disableButton() {
        root.proceed_to_checkout.isEnabled = false
    }

    fun enableButton() {
        root.proceed_to_checkout.isEnabled = true
    }

    fun showDeletedToast(position: Int, product: ProductDto) {
        // On tablets the snackbar sits bottom-centered with an 88dp gap; on phones it is
        // bottom-start with a 100dp gap.
        val gravity = if (isTablet) Gravity.BOTTOM else Gravity.BOTTOM or Gravity.START
        val bottomMargin = if (isTablet) dpToPx(88F) else dpToPx(100F)
                // Kept in a field so hided() can dismiss it. The restore action returns the
                // original position, the product and its amount to the presenter.
                snackBar = root.snackBar(root.resources.getString(R.string.giftstore_gift_deleted_text),
                SnackBarAction(context.getString(R.string.giftstore_restore_button_text), {
                    presenter.onCancelDelete(position, product, product.amount)
                })
                , gravity = gravity, bottomSpace = bottomMargin)
    }

    fun showOrderCreated() {
        // The dialog cannot be cancelled, so its button, which calls onGoToMainClick, is the only
        // way out.
        val dialog = AlertDialog.Builder(context)
        dialog.setTitle(R.string.giftstore_order_created_text)
        dialog.setMessage(R.string.giftstore_get_item_from_manager_text)
        dialog.setCancelable(false)
        dialog.setPositiveButton(R.string.giftstore_return_to_store_text) { _, _ ->
            presenter.onGoToMainClick()
        }
        dialog.show()
    }

}
