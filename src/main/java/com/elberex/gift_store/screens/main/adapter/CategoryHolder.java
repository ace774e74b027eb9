/*
 * List row holder typed to a ProductDto and the GiftsPresenter. Its refreshState leaves the row
 * unchanged, so only the base ScreenViewHolder behavior applies.
 */
package com.elberex.gift_store.screens.main.adapter;

import android.view.View;

import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.gift_store.screens.main.GiftsPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class CategoryHolder extends ScreenViewHolder<ProductDto, GiftsPresenter> {

    public CategoryHolder(View itemView, GiftsPresenter presenter) {
        super(itemView, presenter);
    }

    @Override
    public void refreshState(ProductDto data) {

    }
}
