// Stand-in for DefaultTrackSelector of ExoPlayer 2 (Google), written for this project; the
// stand-in player plays the one track a media has, so there is nothing to select.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
}
