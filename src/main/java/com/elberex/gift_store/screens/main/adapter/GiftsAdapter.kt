package com.elberex.gift_store.screens.main.adapter

import android.view.ViewGroup

import com.elberex.core.services.time.TimeHandler
import com.elberex.gift_store.R
import com.elberex.gift_store.data.dtos.ProductDto
import com.elberex.gift_store.screens.main.GiftsPresenter
import com.elberex.screens.android.screen.list.ListAdapter
import com.elberex.screens.android.screen.list.ScreenViewHolder

/**
 * Products adapter
 * Used for show gifts and categories
 * @param presenter Screen presenter
 * @param timeHandler Time handler
 */
class GiftsAdapter(
    presenter: GiftsPresenter,
    private val timeHandler: TimeHandler
) : ListAdapter<GiftsPresenter, ProductDto, ScreenViewHolder<ProductDto, GiftsPresenter>>(
    presenter
) {

    companion object {
        //Header type for category item
        const val typeHeader = 1
        //Item type for product item
        const val typeItem = 2
    }

    //List of items and category headers
    private val data = ArrayList<ProductDto?>()

    /**
     * On create view holder
     */
    override fun onCreateViewHolder(
        viewGroup: ViewGroup,
        type: Int,
        presenter: GiftsPresenter
    ): ScreenViewHolder<ProductDto, GiftsPresenter> {
        return when (type) {
            // Any type other than typeItem gets a category holder, including typeHeader.
            typeItem -> ProductHolder(
                inflateView(
                    viewGroup,
                    R.layout.item_gift_holder
                ), presenter, timeHandler
            )
            else -> CategoryHolder(
                inflateView(
                    viewGroup,
                    R.layout.item_category_holder
                ), presenter
            )
        }
    }

    /**
     * Get item by index
     * @return product by index, null for the header
     */
    override fun getItem(index: Int): ProductDto? {
        return data[index]
    }

    /**
     * Get type for item on position
     * @return item type
     */
    override fun getItemViewType(position: Int): Int {
        val productDto = getItem(position)

        // Null entries are headers; every non-null entry is a product.
        return if (productDto is ProductDto) typeItem else typeHeader
    }

    /**
     * Get items size
     * @return items count
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Set products data into adapter
     * @param data List of products
     */
    fun setData(data: List<ProductDto>) {
        this.data.clear()
        // Index 0 always holds a null entry, which getItemViewType reports as the category header.
        this.data.add(0, null)
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Add more products data into adapter
     * @param data List of products
     */
    fun addData(data: List<ProductDto>) {
        val size = this.data.size
        // Appending goes at the end, but never before index 1, so the header slot at 0 keeps its
        // place even if setData was never called.
        this.data.addAll(Math.max(1, size), data)
        notifyDataSetChanged()
    }
}
