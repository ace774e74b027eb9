/*
 * Row holder for a selectable image answer. It shows the answer's preview image and hides the
 * select controls and magnifier while the image loads, then shows them when loading completes.
 * Tapping the image reports the answer's ImagePreview, not the answer, with the loaded flag.
 * Tapping the select control reports the answer with the toggled selection.
 */
package com.elberex.certification.widgets.answers.mcq;

import android.view.View;

import com.elberex.certification.R;
import com.elberex.certification.data.answers.ImageAnswer;
import com.elberex.certification.data.answers.ImagePreview;
import com.elberex.certification.data.answers.Item;
import com.elberex.certification.widgets.answers.AnswersViewHolder;
import com.elberex.certification.widgets.answers.SelectionListener;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.core.view.image.LoadingListener;

public class ImageViewHolder extends AnswersViewHolder<Item> implements LoadingListener {

    private final ElberexImageView image;
    private final View lupka;
    private final View selectImage;
    private final View select;


    public ImageViewHolder(View itemView, final SelectionListener<Item> listener) {
        super(itemView);
        image = itemView.findViewById(R.id.image);
        lupka = itemView.findViewById(R.id.btn_lupa);
        selectImage = itemView.findViewById(R.id.select_image);
        select = itemView.findViewById(R.id.select);
        // Registered in the constructor so the loading callbacks below apply from the first update
        // onward.
        image.addLoadingListener(this);
        image.setOnClickListener(
                view -> {
                    if (getActualItem() instanceof ImageAnswer){
                        ImagePreview preview = ((ImageAnswer)getActualItem()).getImagePreview();
                        listener.onSelect(preview, getAdapterPosition(), image.isImageLoaded());
                        if (!image.isImageLoaded()){
                            image.setImage(preview.getImage());
                        }
                    }
                }
        );
        select.setOnClickListener(view -> {
            // Requests the opposite of the current adapter selection; the adapter decides and then
            // rebinds the row.
            listener.onSelect(getActualItem(), getAdapterPosition(), !isSelected());
        });
    }

    @Override
    public void update(Item item) {
        if (item instanceof ImageAnswer){
            ImageAnswer answer = (ImageAnswer) item;
            answer.setSelected(isSelected());
            image.setImage(answer.getImagePreview().getImage());
            image.setSelected(isSelected());
            // In review mode the select control is activated only for correct answers and is
            // disabled, so it no longer takes clicks.
            select.setActivated(isShowAnswers() && answer.isCorrectAnswer());
            select.setSelected(isSelected());
            select.setEnabled(!isShowAnswers());
            // Rows that are not selected show the select image at 60% opacity.
            selectImage.setAlpha(isSelected() ? 1f : 0.6f);
            selectImage.setSelected(isSelected());
        }
    }

    @Override
    public void onStart() {
        select.setVisibility(View.GONE);
        selectImage.setVisibility(View.GONE);
        lupka.setVisibility(View.GONE);
    }

    @Override
    public void onProgressUpdate(int progress, int total) {

    }

    @Override
    public void onComplete() {
        select.setVisibility(View.VISIBLE);
        selectImage.setVisibility(View.VISIBLE);
        lupka.setVisibility(View.VISIBLE);
    }

    /**
     * A load error leaves the controls hidden, as onStart set them.
     */
    @Override
    public void onError() {

    }
}
