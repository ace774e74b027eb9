/*
 * Binds one InfoMaterialBean row of the expandable materials list to its views and sends row and
 * favorite taps to MaterialsPresenter. The constructor looks up the child views once and installs
 * the row click handler. refreshState then fills the image, title, description, favorite state and
 * new badge from the bean, asking the presenter for the favorite and new flags by material id.
 * Tapping the row marks it selected and passes the current data to onMaterialClick; tapping the
 * favorite icon passes the bean and adapter position to toggleFavorite.
 */
package com.elberex.info.screens.materials.holders;

import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.data.api.Image;
import com.elberex.core.view.adapters.expandable.ExpandableViewHolder;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.info.R;
import com.elberex.info.data.beans.local.InfoMaterialBean;
import com.elberex.info.screens.materials.MaterialsPresenter;

import javax.inject.Inject;

public class MaterialHolder extends ExpandableViewHolder<MaterialsPresenter> {

    private TextView title;
    private TextView description;
    private ImageView favoriteIcon;
    private ElberexImageView image;
    private View badgeIsNew;

    @Inject
    public MaterialHolder(View itemView, MaterialsPresenter presenter) {
        super(itemView, presenter);
        title = itemView.findViewById(R.id.title);
        description = itemView.findViewById(R.id.description);
        favoriteIcon = itemView.findViewById(R.id.favorite);
        image = itemView.findViewById(R.id.image);
        badgeIsNew = itemView.findViewById(R.id.is_new);

        // This listener is set once per holder, so it reads getActualData at click time instead of
        // capturing a bean, and it keeps working after the row is rebound.
        itemView.setOnClickListener(v -> {
            setSelected(true);
            InfoMaterialBean material = (InfoMaterialBean) getActualData();
            getPresenter().onMaterialClick(material);
        });
    }

    @Override
    public void refreshState(Object data) {
        InfoMaterialBean material = (InfoMaterialBean) data;
        setImageUrl(material.getImage());
        setTitle(material.getTitle());
        setDescription(material.getShortDescription());
        setFavorite(getPresenter().isFavorite(material.getId()));
        setIsNew(getPresenter().isNew(material.getId()));

        // The favorite listener is replaced on every bind so it holds the bean just shown;
        // getAdapterPosition is read when the click happens.
        favoriteIcon.setOnClickListener(v -> getPresenter().toggleFavorite(material, getAdapterPosition()));

    }

    private void setImageUrl(Image imageUrl) {
        image.setImage(imageUrl);
    }

    /**
     * When not a favorite, the tint is cleared as well as unselected, so a recycled row does not
     * keep the secondary color from earlier data.
     */
    private void setFavorite(boolean isFavorite) {
        if (isFavorite) {
            favoriteIcon.setSelected(true);
            favoriteIcon.setColorFilter(ContextCompat
                    .getColor(itemView.getContext(), R.color.secondary));
        } else {
            favoriteIcon.setSelected(false);
            favoriteIcon.clearColorFilter();
        }
    }

    private void setIsNew(boolean isNew) {
        badgeIsNew.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    private void setDescription(String descriptionText) {
        // Only null hides the view; an empty string still shows an empty, visible description.
        if (descriptionText == null) {
            description.setVisibility(View.GONE);
        } else {
            description.setVisibility(View.VISIBLE);
            description.setText(Html.fromHtml(trimLines(descriptionText)));
        }
    }

    private void setTitle(String titleText) {
        title.setText(titleText);
    }

    public void setSelected(boolean selected) {
        itemView.setSelected(selected);
    }

    /**
     * Turns paragraphs into line breaks before Html.fromHtml, e.g. "<p>A</p><p>B</p>" becomes
     * "A<br>B<br>".
     */
    private String trimLines(String text) {
        return text.replace("<p>", "").replace("</p>", "<br>");
    }
}
