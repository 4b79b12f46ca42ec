package pages

import app.media.MediaTypes

import android.view.ViewGroup
import app.issue.PlaybackInfo
import com.evsanor.android.view.BaseVideoView

/**
 * A page's playable media (video, YouTube, audio): where it sits on the page, its address, and the
 * player the reader puts over the page for it while it is open.
 */
class VideoMediaItem(type: MediaTypes.Type, @JvmField val mediaUrl: String, @JvmField val bounds: Bounds) : MediaTypes(type) {

    /** The media's place on the page, in the page's pixels. */
    class Bounds(@JvmField val left: Int, @JvmField val top: Int, @JvmField val width: Int, @JvmField val height: Int)

    /** Start playing as soon as the player is ready. */
    @JvmField var autoPlay: Boolean = false

    /** Plays in a web player (YouTube, Vimeo) rather than natively. */
    @JvmField var useWebPlayer: Boolean = false

    /** What the media's analytics report (the issue and page it plays on); set when it is opened. */
    lateinit var trackingInfo: PlaybackInfo

    /** Told when the user cancels the player; set by the page view that holds the media. */
    lateinit var listener: BaseVideoView.OnCancelListener

    /** The player over the page, while the media is open. */
    @JvmField var player: BaseVideoView? = null

    /** The player is on the page. */
    @JvmField var attached: Boolean = false

    override fun refresh() {
        player?.requestLayout()
    }

    override fun isActive(): Boolean = attached && player != null

    /** A full-screen player closes on back; a player inside the page leaves back to the reader. */
    override fun handleBack(container: ViewGroup?): Boolean {
        val current = player ?: return false
        if (!current.isFullScreen()) return false
        detach(container)
        return true
    }

    override fun detach(container: ViewGroup?) {
        val current = player ?: return
        if (container != null) {
            current.stopPlayback(container)
            container.removeView(current)
        }
        player = null
        attached = false
    }
}
