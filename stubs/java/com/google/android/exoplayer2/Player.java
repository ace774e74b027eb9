// Stand-in for the Player interface of ExoPlayer 2 (Google), written for this project: the
// playback controls and events the app's video screens use.
package com.google.android.exoplayer2;

public interface Player {

    /** No media, or preparation failed. */
    int STATE_IDLE = 1;
    /** Media is being opened; playback cannot advance yet. */
    int STATE_BUFFERING = 2;
    /** Playback advances while playWhenReady is true. */
    int STATE_READY = 3;
    /** The position reached the duration. */
    int STATE_ENDED = 4;

    interface EventListener {
        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        }

        default void onLoadingChanged(boolean isLoading) {
        }

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        default void onPlayerError(ExoPlaybackException error) {
        }

        default void onSeekProcessed() {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    int getCurrentWindowIndex();

    /** Negative while the media's length is unknown. */
    long getDuration();

    long getCurrentPosition();

    long getBufferedPosition();
}
