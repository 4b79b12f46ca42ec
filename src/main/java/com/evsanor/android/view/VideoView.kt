/*
 * Plays one media URL inside an inflated layout that holds a platform VideoView, a control panel
 * with play, full-screen and seek controls, a floating play button, an audio logo and a loading
 * indicator. startPlayback sets the path and starts the video. Once the MediaPlayer reports
 * prepared, it wires the controls, sizes the seek bar to the duration, starts a once-per-second
 * progress loop and reports a "firstStart" media event. stopPlayback ends that loop and the video.
 * The listener classes in app.ui.widgets reach the view's internals through the m-prefixed
 * accessors.
 */
package com.evsanor.android.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.PorterDuff
import android.graphics.RectF
import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import app.analytics3.CompositeAnalyticsTracker
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.nacion2.xalokpaper2.R
import device.DeviceInfo
import app.di.ServiceLocator
import app.issue.PlaybackInfo
import app.media.MediaTypes
import player.FullScreenClickListener
import app.ui.widgets.HideControlsRunnable
import app.ui.widgets.PlayPauseClickListener
import app.ui.widgets.PlayerActionClickListener
import app.ui.widgets.VideoCompletionListener
import app.ui.widgets.VideoTouchListener

/**
 * The constructor arguments are copied into fields here and in the base class before the layout is
 * inflated, so they are set before any view lookup or playback call.
 */
@SuppressLint("ViewConstructor")
class VideoView(
    context: Context,
    forceFullScreen: Boolean,
    isAudio: Boolean,
    listener: BaseVideoView.OnCancelListener,
    analyticsData: PlaybackInfo
) : BaseVideoView(context) {

    //region Init Params

    private val statistics: CompositeAnalyticsTracker
    val analyticsData: PlaybackInfo
    private val videoView: android.widget.VideoView
    private val controlPanel: LinearLayout
    private val progressText: TextView
    private val progressSeekBar: SeekBar
    private val playButton: ImageView
    private val fullScreenButton: ImageView
    private val floatPlayButton: ImageView
    private val audioLogo: ImageView
    private val loadingIndicator: View
    val audioOnly: Boolean

    /**
     * This reposts itself every second on the seek bar's handler, so once started it keeps
     * ticking until stopPlayback removes it.
     */
    private val progressUpdater: Runnable = object : Runnable {
        override fun run() {
            // Positions are in milliseconds. For 125000 ms, integer division gives 2 minutes and
            // 125 % 60 = 5 seconds, which prints as "2:05".
            val currentPosition = videoView.currentPosition
            val minutes = currentPosition / (60 * 1000)
            val seconds = currentPosition / 1000 % 60
            progressText.text = String.format("%d:%02d", minutes, seconds)
            // The seek bar's max is set to the duration in milliseconds, so the progress uses the
            // same units as currentPosition.
            progressSeekBar.setProgress(videoView.currentPosition)
            // Reposting on the seek bar's own handler lets stopPlayback cancel the loop with
            // removeCallbacks on that same view.
            progressSeekBar.postDelayed(this, 1000)
        }
    }
    val controlsHider: HideControlsRunnable

    // The views and state the player's listeners (app.ui.widgets) work on.
    val mVideoView: android.widget.VideoView get() = videoView
    val mControlPanel: LinearLayout get() = controlPanel
    val mPlayButton: ImageView get() = playButton
    val mFloatPlayButton: ImageView get() = floatPlayButton
    val isAudioOnly: Boolean get() = audioOnly
    val analyticsTracker: CompositeAnalyticsTracker get() = statistics
    val currentData: PlaybackInfo get() = analyticsData

    /** Told by the play and floating play buttons to resume playback. */
    interface VideoPlayerListener {
        fun onPlayerAction()
    }
    //endregion

    //region Construction / Initialization
    init {
        statistics = ServiceLocator.getInstance().analyticsTracker
        controlsHider = HideControlsRunnable(this)
        this.mForceFullScreen = forceFullScreen
        this.audioOnly = isAudio
        this.mOnCancelListener = listener
        this.analyticsData = analyticsData
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.video_view,
            this
        )
        // The inflate above attaches the layout to this view, so these lookups must come after it
        // or they would return null.
        videoView = findViewById(R.id.video_view)
        controlPanel = findViewById(R.id.control_panel)
        progressText = findViewById(R.id.progress_text)
        progressSeekBar = findViewById(R.id.progress_seekbar)
        playButton = findViewById(R.id.play)
        fullScreenButton = findViewById(R.id.full_screen)
        floatPlayButton = findViewById(R.id.float_play)
        audioLogo = findViewById(R.id.logo)
        loadingIndicator = findViewById(R.id.loading_indicator)
        // MULTIPLY tints the existing progress drawable with grey_3 rather than replacing it.
        progressSeekBar.progressDrawable.setColorFilter(
            resources.getColor(R.color.grey_3),
            PorterDuff.Mode.MULTIPLY
        )
    }
    //endregion

    override fun updateViewRect(viewRect: RectF) {
    }

    /**
     * Forced full screen counts as full screen even while mFullScreen is still false.
     */
    override fun isFullScreen(): Boolean {
        return mForceFullScreen || mFullScreen
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun startPlayback(videoUrl: String) {
        // start is called before the media is prepared, and the platform VideoView holds the start
        // request until preparation finishes.
        videoView.setVideoPath(videoUrl)
        videoView.requestFocus()
        videoView.start()
        floatPlayButton.visibility = View.GONE
        playButton.setImageResource(android.R.drawable.ic_media_pause)
        // In audio mode the play button stays hidden and the loading indicator stays visible until
        // the prepared callback swaps them.
        if (audioOnly) {
            controlPanel.visibility = View.VISIBLE
            loadingIndicator.visibility = View.VISIBLE
            playButton.visibility = View.GONE

            fullScreenButton.visibility = View.GONE
            audioLogo.visibility = View.VISIBLE

            if (!mForceFullScreen) {
                // A fully transparent video surface lets the audio logo show through. A forced
                // full-screen player keeps it visible.
                videoView.alpha = 0.0f
            }
        }
        // Any work that needs the MediaPlayer or its duration is deferred to this callback,
        // because neither exists before preparation.
        videoView.setOnPreparedListener { mp: MediaPlayer ->
            loadingIndicator.visibility = View.GONE
            playButton.visibility = View.VISIBLE
            setOnTouchListener(VideoTouchListener(this))
            progressSeekBar.max = mp.duration
            // The first tick is delayed by one second, and every later tick reschedules itself.
            progressSeekBar.postDelayed(progressUpdater, 1000)
            playButton.setOnClickListener(
                PlayPauseClickListener(
                    mp,
                    this@VideoView,
                    object : PlayPauseClickListener.PlayListener {
                        // Resuming puts the pause icon back and hides the floating button, which
                        // is the same state startPlayback sets.
                        override fun resumePlayback() {
                            playButton.setImageResource(android.R.drawable.ic_media_pause)
                            videoView.start()
                            floatPlayButton.visibility = View.GONE
                        }
                    })
            )
            floatPlayButton.setOnClickListener(
                PlayerActionClickListener(
                    object : PlayerActionClickListener.ClickListener {
                        override fun onClicked() {
                            // Forwarding to the play button sends both buttons through the single
                            // PlayPauseClickListener path.
                            playButton.performClick()
                        }
                    })
            )
            fullScreenButton.setOnClickListener(FullScreenClickListener(1, this))
            progressSeekBar.setOnSeekBarChangeListener(ProgressSeekBarListener(mp))
            mp.setOnCompletionListener(VideoCompletionListener(this))
            val mediaType = if (audioOnly) MediaTypes.MediaType.audio else MediaTypes.MediaType.video
            val data = this.analyticsData
            statistics.reportMediaEvent(
                mediaType,
                "firstStart",
                data.trackingId,
                data.trackingTitle,
                data.trackingSource
            )
        }
        // Forced full screen gives the view CoordinatorLayout params sized to the whole screen at
        // zero margins, and it shows the collapse icon from the start.
        if (mForceFullScreen) {
            fullScreenButton.setImageResource(R.drawable.am_fullscreen_collapse)
            mFullScreen = true
            val size = DeviceInfo.getScreenSize(context)
            val params = CoordinatorLayout.LayoutParams(size.x, size.y)
            params.leftMargin = 0
            params.topMargin = 0
            layoutParams = params
        }
        setAttached(true)
    }

    override fun stopPlayback(parentView: ViewGroup) {
        // The updater is removed before playback stops, so no tick runs again after the video has
        // been released.
        progressSeekBar.removeCallbacks(progressUpdater)
        videoView.stopPlayback()
    }

    // Seeks the player when the user drags the progress bar
    private class ProgressSeekBarListener(private val mediaPlayer: MediaPlayer) : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Only drags by the user seek the player. Without this check, the updater's
            // setProgress call each second would trigger a seekTo to the current position.
            if (fromUser) {
                mediaPlayer.seekTo(progress)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeekBar?) {
        }
    }
}
