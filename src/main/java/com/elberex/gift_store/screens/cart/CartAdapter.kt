/*
 * Backs the cart list with its own mutable list of ProductDto and builds a CartProductHolder for
 * each row from item_cart_product. set replaces the whole list, but first copies the
 * enoughProducts and enoughErrorShowed flags from current entries with the same id onto the
 * incoming products, so a refresh keeps them. update changes every row whose id matches, based on
 * an error code, and redraws only those rows. remove drops one row by position and animates just
 * that removal.
 */
package com.elberex.gift_store.screens.cart

import android.view.ViewGroup

import com.elberex.core.services.time.ElberexTimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.screens.android.screen.list.ListAdapter

class CartAdapter(
        private val timeHandler: ElberexTimeHandler,
        presenter: CartPresenter)
    : ListAdapter<CartPresenter, ProductDto, CartProductHolder>(presenter) {

    private val data: MutableList<ProductDto> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup,
                                    type: Int,
                                    presenter: CartPresenter): CartProductHolder {
        return CartProductHolder(timeHandler, inflateView(parent, R.layout.item_cart_product), presenter)
    }

    override fun getItem(position: Int): ProductDto {
        return data[position]
    }

    override fun getItemCount(): Int {
        return data.size
    }

    fun set(list: List<ProductDto>) {
        // Each incoming product is compared with every current one, so the work grows with the
        // product of both list sizes.
        list.forEach { product ->
            data.forEach { current ->
                if (product.id == current.id) {
                    product.enoughProducts = current.enoughProducts
                    product.enoughErrorShowed = current.enoughErrorShowed
                }
            }
        }
        // Flags are copied before clearing, because after clear() the old entries are gone.
        data.clear()
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun update(id: Int, code: Int) {
        data.forEachIndexed { position, product ->
            if (product.id == id) {
                // Codes other than 7002 and 7001 change no field but still redraw the matching
                // row.
                if (code == 7002) {
                    product.enoughErrorShowed = true
                }
                if (code == 7001) {
					product.isAvailable = 0
                }
                notifyItemChanged(position)
            }
        }
    }

    fun remove(position: Int) {
        // The position must be in range or removeAt throws; the adapter does not check it.
        data.removeAt(position)
        notifyItemRemoved(position)
    }
}
