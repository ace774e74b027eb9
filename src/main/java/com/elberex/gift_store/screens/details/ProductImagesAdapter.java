/*
 * Supplies product images to the details image list, creating a ProductImageViewHolder from
 * item_details_image for each page and giving each holder the presenter.
 */
package com.elberex.gift_store.screens.details;

import android.view.ViewGroup;

import com.elberex.core.data.api.Image;
import com.elberex.gift_store.R;
import com.elberex.screens.android.screen.list.ListAdapter;

import java.util.ArrayList;
import java.util.List;

public class ProductImagesAdapter extends ListAdapter<ProductDetailsPresenter, Image, ProductImageViewHolder> {

    /**
     * Starts empty, so the item count is zero until setItems is called.
     */
    private List<Image> items = new ArrayList<>();

    public ProductImagesAdapter(ProductDetailsPresenter presenter) {
        super(presenter);
    }

    @Override
    protected ProductImageViewHolder onCreateViewHolder(ViewGroup parent, int type, ProductDetailsPresenter presenter) {
        // Passes getPresenter to the holder rather than the presenter parameter.
        return new ProductImageViewHolder(inflateView(parent, R.layout.item_details_image), getPresenter());
    }

    @Override
    protected Image getItem(int pos) {
        return items.get(pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    void setItems(List<Image> items) {
        // Keeps the given list reference instead of copying it, so the caller's list backs the
        // pages.
        this.items = items;
        // Redraws every page, because the whole list is replaced at once.
        notifyDataSetChanged();
    }
}
