/*
 * When playback completes, reports a "complete" event to the VideoView's analytics tracker, typed
 * audio when isAudioOnly is set and video otherwise, with the view's media id, title and source.
 */
package app.ui.widgets

import android.media.MediaPlayer
import app.media.MediaTypes
import com.evsanor.android.view.VideoView

class VideoCompletionListener(val videoView: VideoView) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        val analyticsData = videoView.analyticsData
        videoView.analyticsTracker.reportMediaEvent(
            if (videoView.isAudioOnly)
                MediaTypes.MediaType.audio
            else
                MediaTypes.MediaType.video,
            "complete",
            analyticsData.mediaId,
            analyticsData.title,
            analyticsData.source
        )
    }
}
