/*
 * Binds one cart product to a list row and forwards its buttons to CartPresenter together with the
 * row's adapter position. refreshState fills the image, name, availability date, count and price,
 * and picks between the normal and the unavailable look; an unavailable product also calls
 * presenter.onError to disable checkout. A not-enough-stock panel, toggled by showNotEnoughError
 * and hideNotEnoughError, trades visibility with the plus button.
 */
package com.elberex.gift_store.screens.cart

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible

import com.elberex.core.color
import com.elberex.core.quantityString
import com.elberex.core.string
import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.core.view.image.ElberexImageView
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.screens.android.screen.list.ScreenViewHolder

import java.util.Locale

class CartProductHolder(
    private val timeHandler: ElberexTimeHandler,
    itemView: View,
    presenter: CartPresenter
) : ScreenViewHolder<ProductDto, CartPresenter>(itemView, presenter) {

    private val icon: ElberexImageView = itemView.findViewById(R.id.product_icon)
    private val name: TextView = itemView.findViewById(R.id.product_name)
    private val availability: TextView = itemView.findViewById(R.id.product_availability)
    private val price: TextView = itemView.findViewById(R.id.product_price)
    private val count: TextView = itemView.findViewById(R.id.product_amount)

    private val error: FrameLayout = itemView.findViewById(R.id.product_cart_error)
    private val plus: ImageView = itemView.findViewById(R.id.product_plus)
    private val minus: ImageView = itemView.findViewById(R.id.product_minus)
    private val content: RelativeLayout = itemView.findViewById(R.id.product_container)

    init {
        itemView.findViewById<ImageView>(R.id.product_delete).apply {
            setOnClickListener {
                presenter.onDeleteClick(adapterPosition, actualData as ProductDto)
            }
        }
        // Dismissing the panel changes only this row's data and views: the flag is cleared and
        // enoughProducts set to 1, with no presenter call.
        itemView.findViewById<ImageView>(R.id.product_close).apply {
            setOnClickListener {
                actualData.enoughErrorShowed = false
                actualData.enoughProducts = 1
                hideNotEnoughError()
            }
        }
        minus.apply {
            setOnClickListener {
                // Clears the flag on the current data before asking the presenter for one less.
                actualData.enoughErrorShowed = false
                presenter.onMinusClick(adapterPosition, actualData as ProductDto)
            }
        }
        plus.apply {
            setOnClickListener {
                presenter.onPlusClick(adapterPosition, actualData as ProductDto)
            }
        }
    }

    override fun refreshState(product: ProductDto) {
        icon.setImage(product.image)
        name.text = product.name
        // A positive availableTill shows the label and the formatted date; zero or negative leaves
        // the text empty.
        if (product.availableTill > 0) {
            availability.text = String.format(
                Locale.getDefault(),
                "%s %s",
                string(R.string.giftstore_available_till_text),
                timeHandler.getFormattedDate(product.availableTill)
            )
        } else {
            availability.text = ""
        }
        count.text = string(R.string.giftstore_1_item_text, product.amount)
        // Either a failing isEnoughProducts() or the saved flag shows the panel; the unavailable
        // branch below still hides it.
        if (!product.isEnoughProducts() || product.enoughErrorShowed) {
            showNotEnoughError()
        } else {
            hideNotEnoughError()
        }

        // An unavailable product is dimmed to half opacity, hides plus, minus, count and the
        // panel, and disables checkout through presenter.onError.
        if (!product.isAvailable()) {
            price.setTextColor(color(R.color.wrong))
            price.text = string(R.string.giftstore_not_available_text)
            plus.isInvisible = true
            minus.isInvisible = true
            presenter.onError()

            content.alpha = 0.5f
            count.isGone = true
            error.isGone = true
        } else {
            price.setTextColor(color(R.color.primary))
            // The price serves both as the plural selector and as the formatted number.
            price.text = quantityString(
                R.plurals.common_point_number_text,
                product.price,
                product.price
            )
            // Both branches set count visibility and alpha, so the row's look follows only the
            // current product; minus stays hidden at amount 1 so this button cannot request amount
            // 0.
            count.isVisible = true
            if (product.amount == 1) {
                minus.isInvisible = true
            } else {
                minus.isVisible = true
            }
            content.alpha = 1.0f
        }
    }

    fun hideNotEnoughError() {
        error.isGone = true
        plus.isVisible = true
    }

    fun showNotEnoughError() {
        error.isVisible = true
        plus.isInvisible = true
    }
}
