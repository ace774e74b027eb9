// Stand-in for PlayerView of ExoPlayer 2 (Google), written for this project: a black frame
// holding the player it shows and, in a content frame with the id exo_content_frame (when the
// app's resources declare that id), the TextureView video is drawn into. The stand-in player
// decodes no frames, so the texture stays empty.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

public class PlayerView extends FrameLayout {

    private Player player;

    public PlayerView(Context context) {
        this(context, null);
    }

    public PlayerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.BLACK);
        FrameLayout contentFrame = new FrameLayout(context);
        int id = getResources().getIdentifier("exo_content_frame", "id", context.getPackageName());
        if (id != 0) contentFrame.setId(id);
        contentFrame.addView(new TextureView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public Player getPlayer() {
        return player;
    }

    public void setPlayer(Player player) {
        // Only stored; ExoPlayer's view also attaches its surface and controls to the player.
        this.player = player;
    }
}
