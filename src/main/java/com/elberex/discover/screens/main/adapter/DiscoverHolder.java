/*
 * Shows one discover item. refreshState copies the image, title, duration, view count and like
 * count of a DiscoverBean into cached views, and wires row and like clicks back to the presenter.
 * Liked and viewed states switch the matching icon and count between the secondary and
 * medium-emphasis colors.
 */
package com.elberex.discover.screens.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.formatters.TimeFormatter;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.discover.R;
import com.elberex.discover.data.beans.DiscoverBean;
import com.elberex.discover.screens.main.DiscoverCommonPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

public class DiscoverHolder<P extends DiscoverCommonPresenter> extends ScreenViewHolder<DiscoverBean, P> {

    private TextView duration;
    private TextView name;
    private TextView tag;
    private ElberexImageView image;
    private TextView views;
    private TextView likes;
    private View likesLayout;
    private ImageView likesIcon;
    private ImageView viewsIcon;
    private View isNewIcon;
    private TimeFormatter timeFormatter;

    /**
     * Looks up every child view once here, so each rebind only sets values.
     */
    public DiscoverHolder(View itemView, P presenter, TimeFormatter timeFormatter) {
        super(itemView, presenter);
        tag = itemView.findViewById(R.id.item_disc_tag);
        image = itemView.findViewById(R.id.item_disc_image);
        isNewIcon = itemView.findViewById(R.id.is_new);
        duration = itemView.findViewById(R.id.item_disc_duration);
        name = itemView.findViewById(R.id.item_disc_title);
        views = itemView.findViewById(R.id.views_text);
        likes = itemView.findViewById(R.id.likes_text);
        viewsIcon = itemView.findViewById(R.id.views_icon);
        likesIcon = itemView.findViewById(R.id.likes_icon);
        likesLayout = itemView.findViewById(R.id.likes_layout);
        this.timeFormatter = timeFormatter;
    }

    @Override
    public void refreshState(DiscoverBean data) {
        image.setImage(data.getImage());
        setIsNew(data.isNew());
        name.setText(data.getName());
        // The tag label is always hidden on this screen, whatever the bean holds.
        tag.setVisibility(View.GONE);
        duration.setText(timeFormatter.formatTimerTest(data.getDuration()));
        views.setText(String.valueOf(data.getViews()));
        likes.setText(String.valueOf(data.getLikes()));
        setIsLike(data.isLiked());
        setIsView(data.isViewed());
        // Listeners are replaced on every bind so they capture the bean now shown in this recycled
        // holder.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at click time, not bind time, so it matches the row's current
                // place in the adapter.
                getPresenter().showVideoWithDialog(data, getAdapterPosition());
            }
        });
        likesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The like area has its own listener, so tapping it calls onLikeClick instead of
                // the row's video handler.
                getPresenter().onLikeClick(data, getAdapterPosition());
            }
        });
    }

    private void setIsNew(boolean isNew) {
        isNewIcon.setVisibility(isNew ? View.VISIBLE : View.GONE);
    }

    private void setIsLike(boolean isLiked) {
        if (isLiked) {
            // Colors are resolved through the title view's context; each branch sets both icon and
            // text, so a recycled row never keeps the previous bean's tint.
            likesIcon.setColorFilter(name.getContext().getResources().getColor(R.color.secondary));
            likes.setTextColor(name.getContext().getResources().getColor(R.color.secondary));
        } else {
            likesIcon.setColorFilter(name.getContext().getResources().getColor(R.color.mediumEmphasis));
            likes.setTextColor(name.getContext().getResources().getColor(R.color.mediumEmphasis));
        }
    }

    private void setIsView(boolean isViewed) {
        if (isViewed) {
            // Viewed state follows the same pattern as likes, tinting the views icon and count
            // together.
            viewsIcon.setColorFilter(name.getContext().getResources().getColor(R.color.secondary));
            views.setTextColor(name.getContext().getResources().getColor(R.color.secondary));
        } else {
            viewsIcon.setColorFilter(name.getContext().getResources().getColor(R.color.mediumEmphasis));
            views.setTextColor(name.getContext().getResources().getColor(R.color.mediumEmphasis));
        }
    }
}
