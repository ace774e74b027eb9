/*
 * Reuses the shared ExoPlayer video view unchanged, bound to the interaction video presenter.
 */
package com.elberex.learn.screens.interaction.video;

import com.elberex.core.screens.videoplayer.ExoPlayerVideoView;

public class InteractionVideoAndroidView extends ExoPlayerVideoView<InteractionVideoAndroidView, InteractionVideoPresenter> {
}
