/*
 * Inflates a video control layout and binds it to an ExoPlayer Player, showing elapsed time,
 * duration, buffered position and markers on a seek bar scaled to 1000 steps. setPlayer registers
 * this view as the player's event listener, and play state changes start a 200 ms loop that
 * refreshes the time while playWhenReady is true. Seek-bar drags pause playback, then restore the
 * earlier play state and seek either through the OnVideoProgressChange listener or directly on the
 * player. The quality label switches between two spanned texts in which the inactive option is
 * drawn at half alpha.
 */
package com.elberex.core.screens.videoplayer

import android.content.Context
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.format.DateUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.elberex.core.R
import com.elberex.core.alpha
import com.elberex.core.string
import com.google.android.exoplayer2.Player
import kotlinx.android.synthetic.main.layout_video_control.view.*

class PlayerControlBarView : FrameLayout, SeekBar.OnSeekBarChangeListener,
    View.OnClickListener, Player.EventListener {

    private val control: View = LayoutInflater.from(context)
        .inflate(R.layout.layout_video_control, this, true)

    // Built lazily because it reads the quality view's current text color, which needs the
    // inflated layout; here HD stays at full strength and the "SD / " prefix is faded.
    private val textHd by lazy {
        SpannableStringBuilder().apply {
            append(
                SpannableString("${context.string(R.string.learn_video_sd)} / ")
                    .alpha(0.5f, quality.currentTextColor)
            )
            append(SpannableString(context.string(R.string.learn_video_hd)))
        }
    }
    private val textSd by lazy {
        SpannableStringBuilder().apply {
            append(SpannableString(context.string(R.string.learn_video_sd)))
            append(
                SpannableString(" / ${context.string(R.string.learn_video_hd)}")
                    .alpha(0.5f, quality.currentTextColor)
            )
        }
    }

    private var showBuffering = true
    private var lastVideoPosition = -1L
    private var onProgressChangeListener: OnVideoProgressChange? = null
    private var clickListener: View.OnClickListener? = null
    private var lastPlayState = false
    internal var player: Player? = null

    // Re-posts itself through runLoop only while playWhenReady is true, so the loop ends when
    // playback pauses and onPlayerStateChanged starts it again.
    private val updateProgressRunnable = Runnable {
        player?.let { player ->
            if (player.playWhenReady) {
                updateTime()
                runLoop()
            }
        }
    }

    constructor(context: Context) : super(context) {
        prepare()
    }

    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        prepare()
    }

    constructor(context: Context, attributeSet: AttributeSet?, style: Int) : super(
        context,
        attributeSet,
        style
    ) {
        prepare()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Drops any pending tick so the runnable is not left queued after the view leaves the
        // window.
        removeCallbacks(updateProgressRunnable)
    }

    override fun onSeekProcessed() {
        updateTime()
        updatePlayButton()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        player?.let {
            // Remembers the play state so onStopTrackingTouch can restore it once the drag ends.
            lastPlayState = it.playWhenReady
            it.playWhenReady = false
        }
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        player?.let { safePlayer ->
            safePlayer.playWhenReady = lastPlayState
            // Maps the bar position back to milliseconds, e.g. progress 250 of 1000 on a 60000 ms
            // video gives 15000 ms; multiplying before dividing keeps precision in Long
            // arithmetic.
            val proposedPosition = safePlayer.duration * seekBar.progress / seekBar.max
            // When a progress listener is set it performs the seek instead of the player.
            onProgressChangeListener?.seekTo(proposedPosition) ?: safePlayer.seekTo(proposedPosition)
        }
    }

    override fun onClick(v: View) {
        player?.let { safePlayer ->
            if (v.id == R.id.play) {
                // The play button toggles playback, and every child click, including quality and
                // volume, is then passed to the stored listener, but only while a player is set.
                safePlayer.playWhenReady = !safePlayer.playWhenReady
            }
            clickListener?.onClick(v)
        }
    }

    // Stores the listener instead of attaching it to this view, because this view already handles
    // its children's clicks and forwards them from onClick.
    override fun setOnClickListener(l: View.OnClickListener?) {
        clickListener = l
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        player?.let { player ->
            setTime(player.currentPosition, player.duration)
            setBufferPosition(player.bufferedPosition)
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        runLoop()
        updatePlayButton()
    }

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}

    fun setOnProgressChangeListener(l: OnVideoProgressChange) {
        onProgressChangeListener = l
    }

    fun setPlayer(newPlayer: Player) {
        // Skipping the same player avoids registering this listener twice, and the old player
        // stops notifying this view before the switch.
        if (player == newPlayer) {
            return
        }
        player?.removeListener(this)
        player = newPlayer
        newPlayer.addListener(this)
    }

    fun setSd() {
        control.quality.text = textSd
    }

    fun setHd() {
        control.quality.text = textHd
    }

    fun showQualityToggle() {
        control.quality.visibility = VISIBLE
    }

    fun hideQualityToggle() {
        control.quality.visibility = GONE
    }

    fun setTime(timeMs: Long, durationMs: Long) {
        // A negative duration leaves the texts and the bar unchanged.
        if (durationMs < 0) {
            return
        }
        // formatElapsedTime takes whole seconds, e.g. 75500 ms becomes 75 and shows 01:15.
        control.time.text = DateUtils.formatElapsedTime(timeMs.div(DateUtils.SECOND_IN_MILLIS))
        control.duration.text =
            "/" + DateUtils.formatElapsedTime(durationMs.div(DateUtils.SECOND_IN_MILLIS))
        control.progress.progress = getProgressPercent(timeMs)
    }

    fun addMarker(timeMs: Long) {
        player?.also {
            // The marker position depends on the player's duration, so nothing is added without a
            // player.
            control.progress.addMarker(getProgressPercent(timeMs))
        }
    }

    fun clearMarkers() {
        control.progress.clearMarkers()
    }

    fun updatePlayButton() {
        control.play.isSelected = player?.playWhenReady ?: false
    }

    fun showBuffering(show: Boolean) {
        if (!show) {
            // Cleared here because setBufferPosition stops updating the secondary progress while
            // buffering is hidden.
            control.progress.secondaryProgress = 0
        }
        showBuffering = show
    }

    private fun prepare() {
        control.progress.setOnSeekBarChangeListener(this)
        control.play.setOnClickListener(this)
        control.quality.setOnClickListener(this)
        control.volume.setOnClickListener(this)
        control.progress.max = 1000
    }

    @Suppress("LocalVariableName")
    internal fun updateTime() {
        player?.let { player ->
            setTime(player.currentPosition, player.duration)
            setBufferPosition(player.bufferedPosition)
            // Notifies the listener only when the playback second changes
            player.currentPosition.div(1000).let { CURRENT_PROGRESS_S ->
                if (CURRENT_PROGRESS_S != lastVideoPosition / 1000) {
                    // Stores milliseconds but compares seconds, so 4100 ms and 4900 ms both count
                    // as second 4 and notify once.
                    lastVideoPosition = player.currentPosition
                    onProgressChangeListener?.onProgressChanged(lastVideoPosition)
                }
            }
        }
    }

    private fun setBufferPosition(position: Long) {
        if (!showBuffering) {
            return
        }
        control.progress.secondaryProgress = getProgressPercent(position)
    }

    internal fun runLoop() {
        removeCallbacks(updateProgressRunnable)
        // Removing first keeps one pending tick, so repeated state changes do not stack loops.
        postDelayed(updateProgressRunnable, 200)
    }

    private fun getProgressPercent(timeMs: Long): Int {
        return player?.let {
            (timeMs.toFloat() / it.duration * control.progress.max).toInt()
        } ?: 0
    }
}
