// Stand-in for TrackSelector of ExoPlayer 2 (Google), written for this project.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
