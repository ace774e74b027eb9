// Stand-in for VideoListener of ExoPlayer 2 (Google), written for this project.
package com.google.android.exoplayer2.video;

public interface VideoListener {

    /** Called once per prepared media, when it first becomes ready to show. */
    default void onRenderedFirstFrame() {
    }
}
