/*
 * Shows one reward in a pop-up dialog: its icon, name, description, score, optional comment, award
 * date and an optional cancel action. Each show call first inflates the layout and looks up the
 * views in prepare, then shows the dialog, then fills the views from the reward in setItem. That
 * means setItem depends on prepare having run first. Rewards not yet awarded get a lock overlay
 * and a dimmed icon, while awarded ones show the received label and the formatted award date.
 */
package com.elberex.core.screens.rewards_cmn;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.R;
import com.elberex.core.data.Reward;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.image.ElberexImageView;

import java.util.Locale;

public class RewardDetailsAlert extends Dialog {

    private TextView title;

    private TextView description;

    private TextView scores;

    private TextView received;

    private TextView received_date;

    private TextView comment;

    private ElberexImageView image;

    private ImageView lockedReward;

    private TextView cancelAward;

    /**
     * Formats the award date that is shown for awarded rewards.
     */
    private TimeHandler timeHandler;

    /**
     * Renders the description text with its links, and tapping a link closes the dialog.
     */
    private final DeepLinkHandler deepLinkHandler;

    public RewardDetailsAlert(final Context context, final TimeHandler timeHandler, final DeepLinkHandler deepLinkHandler) {
        super(context);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    public RewardDetailsAlert(final Context context, final int themeResId, final TimeHandler timeHandler, final DeepLinkHandler deepLinkHandler) {
        super(context, themeResId);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    public RewardDetailsAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener, final TimeHandler timeHandler, final DeepLinkHandler deepLinkHandler) {
        super(context, cancelable, cancelListener);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    /**
     * Must run before the dialog is shown, because the no-title feature has to be requested before
     * setContentView. Every view field stays null until this method fills it.
     */
    private void prepare() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_reward_details);

        lockedReward = findViewById(R.id.locked_reward);
        image = findViewById(R.id.image);
        title = findViewById(R.id.title);
        description = findViewById(R.id.description);
        scores = findViewById(R.id.scores);
        received = findViewById(R.id.received);
        received_date = findViewById(R.id.received_date);
        comment = findViewById(R.id.comment);
        cancelAward = findViewById(R.id.cancel);

        // Both the confirm button and a tap anywhere on the content root close the dialog.
        findViewById(R.id.positive).setOnClickListener(view -> dismiss());
        findViewById(android.R.id.content).setOnClickListener(view -> dismiss());
    }

    public void show(final Reward reward) {
        // A zero text resource with no listener keeps the cancel action hidden, as setItem checks
        // for zero.
        show(reward, 0, null);
    }

    public void show(final Reward reward, final int cancelTextResId, final View.OnClickListener cancelClickListener) {
        prepare();
        super.show();
        // Fills the views only after prepare has looked them up and the dialog is showing.
        setItem(reward, cancelTextResId, cancelClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A transparent window background replaces the default dialog background, so only the
        // layout's own drawing is visible.
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @SuppressWarnings("ConstantConditions")
    public void setItem(final Reward reward, final int cancelTextResId, final View.OnClickListener cancelClickListener) {
        // Wraps the reward icon as the medium size of an Image, which is the form the image view
        // accepts.
        final Image image = new Image();
        image.medium = reward.getIcon();

        // The lock overlay is visible only while the reward has not been awarded.
        lockedReward.setVisibility(reward.isAwarded() ? View.GONE : View.VISIBLE);

        this.image.setImage(image);

        title.setText(reward.getName());
        // Html.fromHtml turns the description markup into styled text, and the callback passed
        // along with it closes the dialog.
        deepLinkHandler.handle(description, Html.fromHtml(reward.getDescription()), () -> {
            dismiss();
            return null;
        });

        int scoreValue = reward.getScores();
        scores.requestFocus();
        // A plus sign is added only for positive scores, and the number also picks the plural
        // form. For example, 5 gives "+" followed by the plural text for 5, while 0 gets no sign.
        scores.setText(String.format(Locale.getDefault(), "%s%s", scoreValue > 0 ? "+" : "",
                getContext().getResources().getQuantityString(R.plurals.achievements_scores, scoreValue, scoreValue)));

        // An empty comment hides the comment view entirely instead of showing it empty.
        if(StringUtils.isEmpty(reward.getComment())) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setVisibility(View.VISIBLE);
            comment.setText(reward.getComment());
        }

        // The cancel action appears only when a text resource was given and the reward allows
        // rejection. A zero resource, as passed by show(reward), always hides it.
        if (cancelTextResId == 0 || !reward.getCanReject()) {
            cancelAward.setVisibility(View.GONE);
        } else {
            cancelAward.setVisibility(View.VISIBLE);
            cancelAward.setText(cancelTextResId);
            cancelAward.setOnClickListener(cancelClickListener);
        }

        if (reward.isAwarded()) {
            received.setVisibility(View.VISIBLE);
            received_date.setText(timeHandler.getFormattedDate(reward.getAwardDate()));
            // A null filter removes any tint, so awarded icons show in full colour.
            this.image.setColorFilter(null);
        } else {
            received.setVisibility(View.GONE);
            // Icons of rewards not yet awarded are dimmed with the surfaceTransparent colour, and
            // with no icon there is nothing to tint.
            if(reward.getIcon() != null) {
                this.image.setColorFilter(getContext().getResources().getColor(R.color.surfaceTransparent));
            }
        }
    }
}
