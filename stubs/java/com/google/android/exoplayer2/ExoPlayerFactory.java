// Stand-in for ExoPlayerFactory of ExoPlayer 2 (Google), written for this project.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {

    private ExoPlayerFactory() {
    }

    /** The stand-in player has a single track per media, so the track selector is not consulted. */
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector,
                                                    DefaultLoadControl loadControl) {
        // The context is ignored as well.
        return new SimpleExoPlayer(loadControl);
    }
}
