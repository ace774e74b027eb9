/*
 * Binds one Reward in a rewards list: refreshState sets a signed score label, the icon, a new
 * badge, a lock marker and a dimming tint. A click on the row sends the adapter position and the
 * bound reward to the presenter. The presenter type must be both a ListPresenter and an
 * OnRewardClickListener, which is what lets the click handler cast it.
 */
package com.elberex.rating.screens.detalization.holders;

import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.Reward;
import com.elberex.core.data.api.Image;
import com.elberex.core.screens.rewards_cmn.OnRewardClickListener;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.BadgeView;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.screens.android.screen.list.ListPresenter;
import com.elberex.screens.android.screen.list.ScreenViewHolder;

import java.util.Locale;

public class RewardHolder<P extends ListPresenter & OnRewardClickListener> extends ScreenViewHolder<Reward, P> {
    private final boolean isTablet;
    private ElberexImageView icon;
    private BadgeView badge;
    private TextView name;
    private ImageView lockedReward;
    private TextView comment;
    /**
     * One Image per holder, reused across binds; only its large field is rewritten with the reward
     * icon.
     */
    private final Image image;

    RewardHolder(final View itemView, final P presenter, final boolean isTablet) {
        super(itemView, presenter);

        icon = (ElberexImageView) itemView.findViewById(R.id.training_icon);
        badge = (BadgeView) itemView.findViewById(R.id.training_is_new);
        name = (TextView) itemView.findViewById(R.id.training_name);
        comment = (TextView) itemView.findViewById(R.id.training_comment);
        lockedReward = (ImageView) itemView.findViewById(com.elberex.rating.R.id.locked_reward);

        this.isTablet = isTablet;
        this.image = new Image();


        itemView.setOnClickListener(v ->
                ((OnRewardClickListener) getPresenter()).onRewardItemClick(getAdapterPosition(), getActualData())
        );
    }

    @Override
    public void refreshState(Reward data) {
        // The fixed comment resource is shown first and hidden only when the reward's own comment
        // is empty, so a recycled row never keeps a stale visibility.
        comment.setVisibility(View.VISIBLE);
        comment.setText(com.elberex.rating.R.string.achievements_comment_text);
        if (StringUtils.isEmpty(data.getComment())) {
            comment.setVisibility(View.GONE);
        }

        image.large = data.getIcon();

        String text = "";
        if (data.isAwarded()) {
            // Positive scores get an explicit sign: 5 becomes "+5", 0 stays "0" and -3 stays "-3";
            // a reward that is not awarded shows an empty label.
            text = String.format(Locale.getDefault(), data.getScores() > 0 ? "%+d" : "%d", data.getScores());
        }

        name.setText(text);
        icon.setImage(image);
        badge.setVisibility(data.isNew() ? View.VISIBLE : View.GONE);
        lockedReward.setVisibility(data.isAwarded() ? View.GONE : View.VISIBLE);

        // The tint is cleared in the other case because the holder is reused, so dimming from a
        // previously locked reward would otherwise carry over.
        if (!data.isAwarded() && data.getIcon() != null) {
            icon.setColorFilter(ContextCompat.getColor(icon.getContext(), com.elberex.rating.R.color.surfaceTransparent));
        } else {
            icon.setColorFilter(null);
        }
    }
}
