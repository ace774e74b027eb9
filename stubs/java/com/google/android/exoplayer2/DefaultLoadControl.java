// Stand-in for DefaultLoadControl of ExoPlayer 2 (Google), written for this project: buffer
// limits; the stand-in player reports media as buffered up to maxBufferMs past the position.
package com.google.android.exoplayer2;

public final class DefaultLoadControl {

    final int maxBufferMs;

    DefaultLoadControl(int maxBufferMs) {
        this.maxBufferMs = maxBufferMs;
    }

    public static final class Builder {
        private int maxBufferMs = 50000;

        /**
         * Only maxBufferMs is kept; ExoPlayer uses all four durations.
         */
        public Builder setBufferDurationsMs(int minBufferMs, int maxBufferMs, int bufferForPlaybackMs,
                                            int bufferForPlaybackAfterRebufferMs) {
            if (minBufferMs < 0 || bufferForPlaybackMs < 0 || bufferForPlaybackAfterRebufferMs < 0
                    || maxBufferMs < minBufferMs) {
                throw new IllegalArgumentException("Invalid buffer durations");
            }
            this.maxBufferMs = maxBufferMs;
            return this;
        }

        public DefaultLoadControl createDefaultLoadControl() {
            return new DefaultLoadControl(maxBufferMs);
        }
    }
}
