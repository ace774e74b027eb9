// Stand-in for ExoPlaybackException of ExoPlayer 2 (Google), written for this project: the
// error a player reports when its media cannot be opened.
package com.google.android.exoplayer2;

public final class ExoPlaybackException extends Exception {

    ExoPlaybackException(Throwable cause) {
        super(cause);
    }
}
