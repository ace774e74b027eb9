// Stand-in for Timeline of ExoPlayer 2 (Google), written for this project: passed to
// Player.EventListener.onTimelineChanged when prepared media's length becomes known.
package com.google.android.exoplayer2;

public final class Timeline {

    Timeline() {
    }
}
