/*
 * Toggles a VideoView's playback on click. While playing, it pauses the video and swaps the button
 * to the play icon; otherwise it hands the resume to the listener. Either way it then reports a
 * pauseReStart event for audio or video, with the current issue, page and section.
 */
package app.ui.widgets

import android.media.MediaPlayer
import android.view.View
import com.evsanor.android.view.VideoView
import app.media.MediaTypes
import app.analytics3.CompositeAnalyticsTracker

class PlayPauseClickListener(
        private val mediaPlayer: MediaPlayer,
        private val videoView: VideoView,
        private val listener: VideoView.VideoPlayerListener
) : View.OnClickListener {
    override fun onClick(v: View?) {
        val currentVideo = videoView
        if (mediaPlayer.isPlaying) {
            currentVideo.mPlayButton.setImageResource(android.R.drawable.ic_media_play)
            currentVideo.mVideoView.pause()
            // The floating play button appears only inline and for video, not in full screen or in
            // audio-only mode.
            if (!currentVideo.isFullScreen() && !currentVideo.audioOnly) {
                currentVideo.mFloatPlayButton.visibility = View.VISIBLE
            }
        } else {
            listener.onPlayerAction()
        }
        currentVideo.currentData.apply {
            CompositeAnalyticsTracker.validateTrackingArgs(
                    if (currentVideo.audioOnly) MediaTypes.MediaType.audio else MediaTypes.MediaType.video,
                    "pauseReStart",
                    issueId,
                    pageName,
                    sectionName
            )
        }
    }

    /** Resumes playback when the button is pressed while paused. */
    interface PlayListener : VideoView.VideoPlayerListener {
        fun resumePlayback()

        /**
         * Routes the generic player action to resumePlayback, so implementers supply only that.
         */
        override fun onPlayerAction() {
            resumePlayback()
        }
    }
}
