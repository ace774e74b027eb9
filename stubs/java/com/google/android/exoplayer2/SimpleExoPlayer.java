// Stand-in for SimpleExoPlayer of ExoPlayer 2 (Google), written for this project. It decodes
// nothing: preparing reads the media's duration on a worker thread, then the player is READY
// and its position advances with the clock while playWhenReady is set, until it reaches the
// duration and the player is ENDED. Listeners are called on the thread that created the player,
// as the real player does on its application thread.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.video.VideoListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {

    /**
     * This stub uses -1 for an unknown duration, whereas the library's getDuration reports
     * C.TIME_UNSET.
     */
    private static final long UNKNOWN = -1;
    private static final int TIMELINE_PREPARED = 0;

    private final DefaultLoadControl loadControl;
    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final List<VideoListener> videoListeners = new CopyOnWriteArrayList<>();
    private final Runnable reachEnd = this::onClockReachedEnd;
    private int state = STATE_IDLE;
    private boolean playWhenReady;
    private long durationMs = UNKNOWN;
    private int windowIndex;
    /** Position when the clock last started or stopped, and the clock time then. */
    private long positionMs;
    private long clockStartMs;
    private boolean clockRunning;
    /** Counts prepares and releases, so a late result for an older source is dropped. */
    private int generation;

    SimpleExoPlayer(DefaultLoadControl loadControl) {
        this.loadControl = loadControl;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addVideoListener(VideoListener listener) {
        videoListeners.add(listener);
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    /** Opens the source; the duration, READY state and first frame follow asynchronously. */
    public void prepare(ProgressiveMediaSource source, boolean resetPosition, boolean resetState) {
        // The resetState argument is ignored here; in the library it also resets the timeline,
        // manifest, tracks and track selections.
        int current = ++generation;
        handler.removeCallbacksAndMessages(null);
        stopClock();
        if (resetPosition) {
            positionMs = 0;
            windowIndex = 0;
        }
        durationMs = UNKNOWN;
        setState(STATE_BUFFERING);
        notifyLoading(true);
        Thread probe = new Thread(() -> {
            long duration = UNKNOWN;
            Throwable error = null;
            try {
                duration = source.probeDurationMs();
            } catch (Throwable t) {
                error = t;
            }
            long result = duration;
            Throwable failure = error;
            handler.post(() -> {
                if (current == generation) onProbed(result, failure);
            });
        }, "SimpleExoPlayer probe");
        probe.setDaemon(true);
        probe.start();
    }

    private void onProbed(long duration, Throwable error) {
        notifyLoading(false);
        if (error != null) {
            setState(STATE_IDLE);
            ExoPlaybackException exception = new ExoPlaybackException(error);
            for (EventListener l : listeners) l.onPlayerError(exception);
            return;
        }
        durationMs = duration;
        positionMs = Math.min(positionMs, duration);
        Timeline timeline = new Timeline();
        for (EventListener l : listeners) l.onTimelineChanged(timeline, null, TIMELINE_PREPARED);
        setState(positionMs >= duration ? STATE_ENDED : STATE_READY);
        // The stub fires this on every successful prepare although nothing is drawn. The library
        // calls it when a video frame actually reaches the output surface.
        for (VideoListener l : videoListeners) l.onRenderedFirstFrame();
        updateClock();
    }

    public void release() {
        generation++;
        handler.removeCallbacksAndMessages(null);
        stopClock();
        state = STATE_IDLE;
        durationMs = UNKNOWN;
        listeners.clear();
        videoListeners.clear();
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) return;
        stopClock();
        this.playWhenReady = playWhenReady;
        updateClock();
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    /** Before the duration is known the position is kept and applied once it is. */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        stopClock();
        this.windowIndex = windowIndex;
        this.positionMs = durationMs >= 0 ? Math.max(0, Math.min(positionMs, durationMs)) : Math.max(0, positionMs);
        if (durationMs >= 0 && (state == STATE_READY || state == STATE_ENDED)) {
            setState(this.positionMs >= durationMs ? STATE_ENDED : STATE_READY);
        }
        updateClock();
        int current = generation;
        handler.post(() -> {
            if (current != generation) return;
            for (EventListener l : listeners) l.onSeekProcessed();
        });
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getDuration() {
        return durationMs;
    }

    @Override
    public long getCurrentPosition() {
        if (!clockRunning) return positionMs;
        return Math.min(durationMs, positionMs + SystemClock.elapsedRealtime() - clockStartMs);
    }

    @Override
    public long getBufferedPosition() {
        long position = getCurrentPosition();
        if (state != STATE_READY && state != STATE_ENDED) return position;
        // The stub gives a fixed guess of maxBufferMs ahead of the position, whereas the library
        // reports how far the media has really been loaded.
        return Math.min(durationMs, position + loadControl.maxBufferMs);
    }

    private void setState(int newState) {
        if (state == newState) return;
        state = newState;
        for (EventListener l : listeners) l.onPlayerStateChanged(playWhenReady, newState);
    }

    private void notifyLoading(boolean loading) {
        for (EventListener l : listeners) l.onLoadingChanged(loading);
    }

    private void stopClock() {
        positionMs = getCurrentPosition();
        clockRunning = false;
        handler.removeCallbacks(reachEnd);
    }

    private void updateClock() {
        handler.removeCallbacks(reachEnd);
        clockRunning = state == STATE_READY && playWhenReady;
        if (clockRunning) {
            clockStartMs = SystemClock.elapsedRealtime();
            handler.postDelayed(reachEnd, durationMs - positionMs);
        }
    }

    private void onClockReachedEnd() {
        stopClock();
        if (positionMs >= durationMs) {
            setState(STATE_ENDED);
        } else {
            updateClock();
        }
    }
}
