/*
 * Shows one page of the product image list; refreshState puts the bound Image into the item's
 * image view, which is looked up once in the constructor.
 */
package com.elberex.gift_store.screens.details;

import android.view.View;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.gift_store.R;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class ProductImageViewHolder extends ScreenViewHolder<Image, ProductDetailsPresenter> {

    private ElberexImageView imageView;

    public ProductImageViewHolder(View itemView, ProductDetailsPresenter presenter) {
        super(itemView, presenter);
        imageView = itemView.findViewById(R.id.image);
    }

    @Override
    public void refreshState(Image state) {
        imageView.setImage(state);
    }
}
