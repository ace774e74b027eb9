/*
 * Shows one reward in a dialog. Calling show inflates the layout and looks up its views, displays
 * the dialog, then fills the views from the reward. Whether the reward was awarded decides the
 * lock icon, the received date and the image tint. An optional cancel action appears only when a
 * text id is given and the reward can be rejected. Tapping the positive button or the content area
 * dismisses the dialog.
 */
package com.elberex.rating.screens.rewards;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.elberex.core.data.Reward;
import com.elberex.core.data.api.Image;
import com.elberex.core.services.time.TimeHandler;
import com.elberex.core.utils.DeepLinkHandler;
import com.elberex.core.utils.StringUtils;
import com.elberex.core.view.image.ElberexImageView;
import com.elberex.rating.R;

import java.util.Locale;

public class RewardDetailsAlert extends Dialog {

    private ImageView lockedReward;
    private ElberexImageView image;
    private TextView title;
    private TextView description;
    private TextView scores;
    private TextView received;
    private TextView received_date;
    private TextView comment;
    private TextView cancelAward;

    private TimeHandler timeHandler;
    private final DeepLinkHandler deepLinkHandler;

    public RewardDetailsAlert(Context context, TimeHandler timeHandler, DeepLinkHandler deepLinkHandler) {
        super(context);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    public RewardDetailsAlert(Context context, int theme, TimeHandler timeHandler, DeepLinkHandler deepLinkHandler) {
        super(context, theme);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    public RewardDetailsAlert(Context context, boolean cancelable, DialogInterface.OnCancelListener onCancelListener, TimeHandler timeHandler, DeepLinkHandler deepLinkHandler) {
        super(context, cancelable, onCancelListener);
        this.timeHandler = timeHandler;
        this.deepLinkHandler = deepLinkHandler;
    }

    /**
     * Assigns every view field that setItem uses, so it must run first. It runs again on each
     * show, which re-inflates the content.
     */
    private void prepare() {
        // Window features must be requested before content is set, so this call comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.dialog_reward_details);

        lockedReward = (ImageView) findViewById(R.id.locked_reward);
        image = (ElberexImageView) findViewById(R.id.image);
        title = (TextView) findViewById(R.id.title);
        description = (TextView) findViewById(R.id.description);
        scores = (TextView) findViewById(R.id.scores);
        received = (TextView) findViewById(R.id.received);
        received_date = (TextView) findViewById(R.id.received_date);
        comment = (TextView) findViewById(R.id.comment);
        cancelAward = (TextView) findViewById(R.id.cancel);

        findViewById(R.id.positive).setOnClickListener(v -> dismiss());
        // android.R.id.content is the window's content frame, so taps on it close the dialog.
        findViewById(android.R.id.content).setOnClickListener(v -> dismiss());
    }

    public void show(Reward reward) {
        // Text id 0 with a null listener keeps the cancel action hidden.
        show(reward, 0, null);
    }

    public void show(Reward reward, int cancelTextId, View.OnClickListener cancelClickListener) {
        prepare();
        // The dialog is shown before it is filled; onCreate runs as part of the first show.
        super.show();
        setItem(reward, cancelTextId, cancelClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // A fully transparent background leaves only the layout's own shape visible.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }
    }

    public void setItem(Reward r, int cancelTextId, View.OnClickListener cancelClickListener) {
        Image rewardImage = new Image();
        // The icon is wrapped as the medium size of an Image, the form that setImage takes.
        rewardImage.medium = r.getIcon();
        lockedReward.setVisibility(r.isAwarded() ? View.GONE : View.VISIBLE);
        image.setImage(rewardImage);
        title.setText(r.getName());
        // The description is parsed as HTML and passed to the deep-link handler with a callback
        // that dismisses the dialog.
        deepLinkHandler.handle(description, Html.fromHtml(r.getDescription()), () -> {
            dismiss();
            return null;
        });

        int scoresAmount = r.getScores();
        scores.requestFocus();
        // Only positive amounts get a "+" prefix. For example, 5 gives "+" followed by the plural
        // text for 5; zero and negative amounts get no prefix.
        scores.setText(String.format(Locale.getDefault(), "%s%s", scoresAmount > 0 ? "+" : "",
                getContext().getResources().getQuantityString(R.plurals.achievements_scores,
                        scoresAmount, scoresAmount)));

        if (StringUtils.isEmpty(r.getComment())) {
            comment.setVisibility(View.GONE);
        } else {
            comment.setVisibility(View.VISIBLE);
            comment.setText(r.getComment());
        }
        // The cancel action is hidden when the text id is 0 or when getCanReject is false.
        if (cancelTextId == 0 || !r.getCanReject()) {
            cancelAward.setVisibility(View.GONE);
        } else {
            cancelAward.setVisibility(View.VISIBLE);
            cancelAward.setText(cancelTextId);
            cancelAward.setOnClickListener(cancelClickListener);
        }
        if (r.isAwarded()) {
            received.setVisibility(View.VISIBLE);
            received_date.setText(timeHandler.getFormattedDate(r.getAwardDate()));
            // An awarded reward shows its image untinted. A reward that is not awarded is tinted
            // only when it has an icon.
            image.setColorFilter(null);
        } else {
            received.setVisibility(View.GONE);
            if (r.getIcon() != null) {
                image.setColorFilter(getContext().getResources().getColor(R.color.surfaceTransparent));
            }
        }
    }
}
