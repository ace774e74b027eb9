/*
 * Binds one product row in the gift list. The constructor looks up each child view once and sends
 * row clicks to the presenter, and refreshState fills those views from a ProductDto. Selection
 * state comes from the presenter, while the end date and remaining-count lines appear only when
 * the product data calls for them.
 */
package com.elberex.gift_store.screens.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.view.BadgeView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.gift_store.R;
import com.elberex.gift_store.data.dtos.ProductDto;
import com.elberex.gift_store.screens.main.GiftsPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class ProductHolder extends ScreenViewHolder<ProductDto, GiftsPresenter> {

    private final ElberexImageView image;
    private final TextView endDate;
    private final TextView count;
    private final TextView price;
    private final TextView name;
    private final BadgeView hitView;
    private final View selectedArea;
    private final TimeHandler timeHandler;

    public ProductHolder(View itemView, GiftsPresenter presenter, TimeHandler timeHandler) {
        super(itemView, presenter);
        image = itemView.findViewById(R.id.image);
        endDate = itemView.findViewById(R.id.end_date);
        count = itemView.findViewById(R.id.count);
        price = itemView.findViewById(R.id.price);
        name = itemView.findViewById(R.id.name);
        hitView = itemView.findViewById(R.id.hitView);
        selectedArea = itemView.findViewById(R.id.content);
        this.timeHandler = timeHandler;
        // The lambda calls getActualData at click time rather than at construction, because the
        // holder is built before any product is bound to it.
        itemView.setOnClickListener(view -> getPresenter().onProductClick(getActualData()));
    }

    @Override
    public void refreshState(ProductDto data) {
        selectedArea.setSelected(getPresenter().isProductSelected(data.id));
        Context context = itemView.getContext();
        image.setImage(data.image);
        // The plural form is chosen by data.price, and the same number is placed into the text, so
        // a price of 1 and a price of 5 can use different wording.
        price.setText(context.getResources().getQuantityString(R.plurals.common_point_number_text, data.price, data.price));
        name.setText(data.name);
        hitView.setVisibility(data.isHit == 1 ? View.VISIBLE : View.GONE);

        if (data.availableTill > 0) {
            endDate.setText(String.format("%s %s", context.getString(R.string.giftstore_until_text), timeHandler.getFormattedDate(data.availableTill)));
            endDate.setVisibility(View.VISIBLE);
        } else
            endDate.setVisibility(View.GONE);

        // Shown only for limited products with stock left; an unlimited product, or a count of 0,
        // hides the line.
        if (!data.isUnlimited() && data.availableCount > 0) {
            count.setText(context.getString(R.string.giftstore_items_left_text, data.availableCount));
            count.setVisibility(View.VISIBLE);
        } else
            count.setVisibility(View.GONE);
    }
}
