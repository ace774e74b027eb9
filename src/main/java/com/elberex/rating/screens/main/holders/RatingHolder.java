/*
 * Binds one RatingItem to a list row: the views are looked up once in the constructor and filled
 * again by refreshState each time the row is reused for another item.
 */
package com.elberex.rating.screens.main.holders;

import android.view.View;
import android.widget.TextView;

import com.elberex.core.view.image.ElberexImageView;
import com.elberex.rating.R;
import com.elberex.rating.data.beans.Rating;
import com.elberex.rating.screens.main.RatingMainPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

/**
 * A user's row of the rating: place, avatar, name and points; the selected user's row is marked.
 * A tap opens the user's detalization.
 */
public class RatingHolder extends ScreenViewHolder<RatingItem, RatingMainPresenter> {

    private final TextView place;
    private final ElberexImageView avatar;
    private final TextView name;
    private final TextView points;

    public RatingHolder(View itemView, RatingMainPresenter presenter) {
        super(itemView, presenter);
        place = itemView.findViewById(R.id.rating_place);
        avatar = itemView.findViewById(R.id.rating_avatar);
        name = itemView.findViewById(R.id.rating_name);
        points = itemView.findViewById(R.id.rating_points);
        // The listener reads getActualData at tap time instead of capturing an item, so a recycled
        // row reports the rating it shows now; it expects a rating item, since a loading item's
        // rating is null.
        itemView.setOnClickListener(v -> {
            Rating rating = getActualData().getRating();
            presenter.onDetalizationClick(rating.getRatingId(), rating.getUserId());
        });
    }

    @Override
    public void refreshState(RatingItem item) {
        Rating rating = item.getRating();
        // Place and points are numbers, so String.valueOf turns them into text; passing an int to
        // setText would read it as a resource id.
        place.setText(String.valueOf(rating.getOrder()));
        avatar.setImage(rating.getImage());
        name.setText(rating.getName());
        points.setText(String.valueOf(rating.getPoints()));
        // The selected state comes from the item rather than the view, so it survives when the row
        // is rebound.
        itemView.setSelected(item.isSelected());
    }
}
