/*
 * Row holder that shows an ImagePreview's image. On click it reports the item to the listener
 * together with whether the image has finished loading.
 */
package com.elberex.certification.widgets.answers.mcq;

import android.view.View;

import com.elberex.certification.R;
import com.elberex.certification.data.answers.ImagePreview;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.core.view.image.ElberexImageView;

public class ImagePreviewViewHolder extends AnswersViewHolder<Item> {

    private final ElberexImageView image;

    public ImagePreviewViewHolder(View itemView, final SelectionListener<Item> listener) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        image.setOnClickListener(
                view -> {
                    listener.onSelect(getActualItem(), getAdapterPosition(), image.isImageLoaded());
                    // Clicking an image that has not loaded reports false and then sets the same
                    // image again.
                    if (!image.isImageLoaded()){
                        image.setImage(((ImagePreview) getActualItem()).getImage());
                    }
                }
        );
    }

    @Override
    public void update(Item item) {
        // Only ImagePreview items are drawn; any other Item leaves the view as it was.
        if (item instanceof ImagePreview) {
            ImagePreview preview = (ImagePreview) item;
            image.setImage(preview.getImage());
        }
    }
}
