/*
 * Maps media session playback states onto the view model. It notifies the shared playback observer
 * when one exists, updates the playing and buffering view state, and tracks autoplay. It also
 * resumes the reading map helper on play and timestamps it on pause. States other than none,
 * buffering, playing and paused are ignored.
 */
package radio

import android.support.v4.media.session.PlaybackStateCompat
import radio.player.PlaybackObserver

class PlaybackStateHandler(private val receiver: RadioViewModel) : Function1<PlaybackStateCompat, Unit> {
    override fun invoke(playbackState: PlaybackStateCompat) {
        receiver.apply {
            when (playbackState.state) {
                PlaybackStateCompat.STATE_NONE -> PlaybackObserver.getInstance()?.onIdle()

                // Buffering is only switched on here; it is cleared when playing or paused
                // arrives.
                PlaybackStateCompat.STATE_BUFFERING -> {
                    PlaybackObserver.getInstance()?.onBuffering()
                    sendViewState(PlayerEvent.Buffering(true))
                }

                PlaybackStateCompat.STATE_PLAYING -> {
                    sendViewState(PlayerEvent.PlaybackState(true))
                    sendViewState(PlayerEvent.Buffering(false))
                    autoPlay = true
                    PlaybackObserver.getInstance()?.onPlaying()

                    readingMapHelper.resume()
                }

                PlaybackStateCompat.STATE_PAUSED -> {
                    sendViewState(PlayerEvent.PlaybackState(false))
                    sendViewState(PlayerEvent.Buffering(false))
                    autoPlay = false
                    // The pause time is stored as wall-clock milliseconds.
                    readingMapHelper.pausedAt = System.currentTimeMillis()
                }
            }
        }
    }
}
