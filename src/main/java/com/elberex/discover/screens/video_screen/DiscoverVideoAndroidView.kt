/*
 * ExoPlayer-based view for discover videos that adds a back action, handled by the hosting
 * activity's back press.
 */
package com.elberex.discover.screens.video_screen

import com.elberex.core.screens.videoplayer.ExoPlayerVideoView

class DiscoverVideoAndroidView : ExoPlayerVideoView<DiscoverVideoAndroidView, DiscoverVideoPresenter>() {
    fun back() {
        activity.onBackPressed()
    }
}
