/*
 * Puts an ExoPlayer on a video screen, passes player events and user taps to the presenter, and
 * carries out the presenter's commands: play, pause, seek, quality and error dialogs, and the bar
 * and center-button animations. bindView attaches the player to the layout and registers
 * listeners. setSource then prepares a paused progressive source; onTimelineChanged marks it
 * prepared and onPlayerStateChanged reports play state, progress, loading and the end. The
 * prepared flag, the deferred resumeRunnable and the saved resumeWindow tie these callbacks
 * together. setActionBar must run before the bars animate, and destroy releases the player.
 */
package com.elberex.core.screens.videoplayer

import android.animation.ValueAnimator
import android.content.Context
import android.media.AudioManager
import android.net.Uri
import android.support.v7.app.ActionBar
import android.support.v7.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.LinearInterpolator

import com.elberex.core.R
import com.elberex.core.app.BaseApp
import com.elberex.core.screens.details.BaseDetailsView
import com.elberex.core.screens.videoplayer.video_quality.Quality
import com.elberex.core.string
import com.elberex.core.view.DoubleClickListener
import com.elberex.core.view.ElberexToolbar
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelector
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoListener
import kotlinx.android.synthetic.main.screen_video_player_exo.view.*

open class ExoPlayerVideoView <S : ExoPlayerVideoView<S, P>, P : ExoPlayerVideoPresenter<P, *, S, *, *>> : BaseDetailsView<P>(), Player.EventListener, View.OnClickListener, OnVideoProgressChange, VideoListener {

    override fun getLayoutId(): Int = R.layout.screen_video_player_exo

    // Shared by both seek zones: a single tap goes to presenter.onVideoClick, and a double tap
    // asks the presenter to seek 5000 ms forward or back, chosen by the tapped view's id.
    private val doubleClickListener: DoubleClickListener

    private var trackSelector: TrackSelector = DefaultTrackSelector()

    private var player : SimpleExoPlayer

    // Set once the timeline reports a known duration, and cleared on a new source or after the
    // end, so onVideoEnd fires once per prepared source.
    private var prepared = false

    // Its value runs toward 0 when the bars are shown and toward -1 when hidden, and
    // animateSlideView turns it into a margin of value times view height, so -1 slides each bar
    // its full height off its edge.
    private val barAnimation : ValueAnimator
    // Drives the center button's alpha, with 0.8 as the shown value and 0 as hidden.
    private val centerButtonAnimation : ValueAnimator

    private lateinit var toolbar : ElberexToolbar

    private var qualityDialog : AlertDialog? = null
    // While this is non-null, showUnableToPlayAlert returns early, so repeated errors do not stack
    // alerts.
    private var dialogNetworkGone : AlertDialog? = null

    // Pending seek set by resume; it runs and is cleared on the first rendered frame.
    private var resumeRunnable : Runnable? = null

    // Window index saved by pause and used by applySeekTo.
    private var resumeWindow = 0

    init{
        val app = BaseApp.getApplication()

        // Buffer settings: min 15000 ms and max 50000 ms buffered, 2500 ms needed to start
        // playback and 5000 ms after a rebuffer.
        player = ExoPlayerFactory.newSimpleInstance(app.assembly.getInstance(Context::class.java),
                DefaultTrackSelector(), DefaultLoadControl.Builder().setBufferDurationsMs(
                15000,
                50000,
                2500,
                5000).createDefaultLoadControl())

        barAnimation = ValueAnimator().apply {
            duration = 200
            interpolator = LinearInterpolator()
            setFloatValues(1f)
            addUpdateListener {
                val p = it.animatedValue as Float
                // root must already be bound, or the update throws.
                root!!.video_bottom_bar.animateSlideView(p)
                toolbar.animateSlideView(p)
            }
        }

        centerButtonAnimation = ValueAnimator().apply {
            duration = 200
            interpolator = LinearInterpolator()
            setFloatValues(1f)
            addUpdateListener {
                val p = it.animatedValue as Float
                val button = root!!.video_center_button
                val progress = root!!.video_buffering
                button.alpha = p
                // At 0 the button is removed and the buffering spinner is fully opaque; when it
                // comes back from GONE it becomes visible and the spinner goes transparent. For
                // example, hideCenterButton from 0.8 ends at 0 with the button GONE.
                if(p == 0f) {
                    button.visibility = View.GONE
                    progress.alpha = 1f
                }else if(button.visibility == View.GONE){
                    button.visibility = View.VISIBLE
                    progress.alpha = 0f
                }
            }
        }

        doubleClickListener  = object : DoubleClickListener(){
            override fun onSingleClick(v: View) {
                presenter.onVideoClick()
            }

            override fun onDoubleClick(v: View) {
                // Example: at 12000 ms a double tap forward requests 17000 and back requests 7000;
                // the presenter decides whether to call applySeekTo.
                val position = player.currentPosition
                presenter.onSeekTo(position + when(v.id){
                    R.id.video_seek_forward -> 5000
                    R.id.video_seek_prev -> -5000
                    else -> 0
                })
            }
        }
    }

    override fun bindView(view: View) {
        view.video_view.player = player
        root!!.video_control.setPlayer(player)
        // Clicks inside the control bar go to onClick, which handles the quality and volume ids.
        root!!.video_control.setOnClickListener(this@ExoPlayerVideoView)
        root!!.video_control.setOnProgressChangeListener(this@ExoPlayerVideoView)
        root!!.video_view.setOnClickListener {
            presenter.onVideoClick()
        }
        root!!.video_center_button.setOnClickListener {
            player.playWhenReady = player.playWhenReady.not()
        }
        root!!.video_seek_forward.setOnClickListener(doubleClickListener)
        root!!.video_seek_prev.setOnClickListener(doubleClickListener)

        player.addListener(this)
        // setSource later sets this back to false, so a new source starts paused.
        player.playWhenReady = true

        player.addVideoListener(this)
    }

    override fun onRenderedFirstFrame() {
        // Runs the deferred seek from resume once, then drops it.
        if(null != resumeRunnable){
            resumeRunnable?.run()
            resumeRunnable = null
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        presenter.onPlayStateChanged(player.playWhenReady)
        presenter.onProgressChanged(player.currentPosition)
        // Loading is reported when the buffer has not passed the playhead, e.g. buffered 3000 and
        // position 3000 gives true.
        presenter.onLoadingChanged(player.bufferedPosition <= player.currentPosition)

        if(prepared){
            // The end needs a prepared source, a position at or past the duration and STATE_ENDED;
            // clearing prepared stops later ENDED callbacks from repeating onVideoEnd.
            if(player.currentPosition >= player.duration && playbackState == Player.STATE_ENDED) {
                presenter.onVideoEnd()
                prepared = false
            }
        }
        root!!.video_center_button.isSelected = player.playWhenReady
    }

    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?, reason: Int) {
        // The player reports a negative duration until it is known, so onVideoPrepared waits for a
        // real length and fires once per source.
        if(!prepared && player.duration >= 0){
            presenter.onVideoPrepared()
            prepared = true
        }
    }

    //region OnClickListener override

    override fun onClick(v: View) {
        when(v.id){
            R.id.quality -> presenter.onQualityClick()
            R.id.volume -> presenter.onVolumeClick()
        }
    }

    //endregion OnClickListener override

    override fun onProgressChanged(timeMs: Long) {
        // Scrubbing in the control bar reports the new time and updates the loading state the same
        // way as player callbacks.
        presenter.onProgressChanged(timeMs)
        presenter.onLoadingChanged(player.bufferedPosition <= player.currentPosition)
    }

    override fun setActionBar(actionBar: ActionBar?) {
        super.setActionBar(actionBar)
        // The toolbar is lateinit; bar animations touch it, so this must run before showBars or
        // hideBars.
        toolbar = root!!.rootView.findViewById(R.id.toolbar)
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        presenter.onPlayError(error)
    }

    override fun seekTo(timeMs: Long) {
        // Seeks from the control go through the presenter, not straight to the player.
        presenter.onSeekTo(timeMs)
    }

    override fun fadeInProgress() {
        root!!.video_buffering.visibility = View.VISIBLE
    }

    override fun fadeOutProgress() {
        root!!.video_buffering.visibility = View.GONE
    }

    fun setSource(path: String) {
        val dataSourceFactory = DefaultDataSourceFactory(context,
                Util.getUserAgent(context, context.packageName))

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(Uri.parse(path))

        // Prepares without resetting position or state, then pauses and clears prepared so the new
        // timeline triggers onVideoPrepared.
        player.prepare(mediaSource, false, false)
        player.playWhenReady = false
        prepared = false
    }

    override fun destroy() {
        super.destroy()
        // The player is released after the base teardown and cannot be used afterwards.
        player.release()
    }

    fun play() {
        player.playWhenReady = true
    }

    fun pause(){
        // Saves the window so a later applySeekTo stays in the same item.
        resumeWindow = player.currentWindowIndex
        player.playWhenReady = false
    }

    fun setSd() {
        root!!.video_control.setSd()
    }

    fun setHd() {
        root!!.video_control.setHd()
    }

    fun showBars() {
        with(barAnimation) {
            // Leaving fullscreen brings the status bar back with the bars; animating from the
            // current value lets a reversal mid-animation continue without a jump.
            activity!!.window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setFloatValues(animatedValue as Float, 0f)
            start()
        }
    }

    fun hideBars() {
        with(barAnimation) {
            activity!!.window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            setFloatValues(animatedValue as Float, -1f)
            start()
        }
    }

    // Shifts the bottom margin of views in the lower half of the screen, the top margin otherwise
    private fun View.animateSlideView(percent: Float){
        (layoutParams as ViewGroup.MarginLayoutParams).apply {
            // Example: height 120 and percent -0.5 give a margin of -60.
            val length = (this@animateSlideView.height * percent).toInt()
            // The view's y against half the root height decides which margin moves.
            if(y > root!!.height / 2){
                bottomMargin = length
            }else topMargin = length

            requestLayout()
        }
    }

    fun hideCenterButton() {
        with(centerButtonAnimation) {
            setFloatValues(animatedValue as Float, 0f)
            start()
        }
    }

    fun showCenterButton() {
        with(centerButtonAnimation) {
            setFloatValues(animatedValue as Float, .8f)
            start()
        }
    }

    fun showQualityDialog(current: Quality){
        val sd = context.getString(R.string.learn_video_sd)
        val hd = context.getString(R.string.learn_video_hd)

        // The first value is the current quality's label and the second the other one; HD gives
        // (hd, sd).
        val (string, newString) = if(current == Quality.HD){
            Pair(hd, sd)
        }else{
            Pair(sd, hd)
        }

        val newValue = if(current == Quality.HD){
            Quality.SD
        }else{
            Quality.HD
        }

        // The dialog cannot be cancelled; the positive button switches to newValue and the
        // negative one keeps the current quality.
        qualityDialog = AlertDialog.Builder(context)
                .setCancelable(false)
                .setMessage(String.format(context.getString(R.string.common_videoplay_dif_quality_alert_text),
                        string, newString))
                .setPositiveButton(context.string(R.string.learn_player_quality_watch_button, newString)) { di, i ->
                    presenter.onQualityDialogAcceptClick(newValue)
                    qualityDialog = null
                }
                .setNegativeButton(context.string(R.string.learn_player_quality_watch_button, string)) { di, i ->
                    presenter.onQualityDialogCancelClick()
                    qualityDialog = null
                }.show()
    }

    fun showQualityToggle() {
        root!!.video_control.showQualityToggle()
    }

    fun hideQualityToggle() {
        root!!.video_control.hideQualityToggle()
    }

    fun applySeekTo(timeMs: Long) {
        // Seeks within the window saved by pause, or window 0 if pause never ran.
        player.seekTo(resumeWindow, timeMs)
    }

    fun showUnableToPlayAlert() {
        if(null != dialogNetworkGone){
            return
        }

        dialogNetworkGone = AlertDialog.Builder(context)
                .setMessage(R.string.learn_video_unble_play_err_alert_title)
                .setPositiveButton(android.R.string.ok) { di, i ->
                    presenter.onAlertDialogNetworkGone()
                    di.dismiss()
                }
                .setCancelable(false)
                .show()
    }

    fun showSystemVolumeSlider() {
        val manager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        // ADJUST_SAME with FLAG_SHOW_UI shows the system volume slider without changing the level.
        manager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI)
    }

    fun resume(timeMs: Long) {
        play()
        // Playback starts now, but the seek waits for onRenderedFirstFrame.
        resumeRunnable = Runnable {
            applySeekTo(timeMs)
        }
    }

    fun hideBuffering() {
        // This indicator lives in the control bar and is separate from the video_buffering view
        // used by fadeInProgress.
        root!!.video_control.showBuffering(false)
    }

    fun showBuffering() {
        root!!.video_control.showBuffering(true)
    }
}
