package app.media

import android.view.ViewGroup

/**
 * A piece of media placed on a page of an issue (a video, a YouTube or audio clip, an image gallery,
 * a web link): what the reader opens when the reader taps it. [MediaType] names the kinds of media
 * the video view plays, as named in media tracking calls (CompositeAnalyticsTracker.validateTrackingArgs,
 * VideoView's reportMediaEvent).
 */
open class MediaTypes(@JvmField val type: Type) {
    enum class MediaType {
        audio,
        video,
    }


    enum class Type {
        video,
        youtube,
        audio,
        imageGallery,
        webView,
    }

    /** The page (from 1) the media was last opened on. */
    @JvmField var pageNumber: Int = 0

    /** A web link's address (webView). */
    @JvmField var linkUrl: String? = null

    /** A gallery's images (imageGallery); none opens nothing. */
    @JvmField var resourceIds: ArrayList<String>? = null

    /** Brings the media up to date after the reader was laid out again; media without a player have nothing to do. */
    open fun refresh() {
    }

    /** Takes the media's player off [container]; media without a player have nothing to do. */
    open fun detach(container: ViewGroup?) {
    }

    /** The media is open on its page (its player is up); media without a player never are. */
    open fun isActive(): Boolean = false

    /**
     * Back was pressed while the media is open: true when the media took it (its player closed
     * off [container]); media without a player never take it.
     */
    open fun handleBack(container: ViewGroup?): Boolean = false
}
