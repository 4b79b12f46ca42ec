package com.evsanor.android.view

import android.content.Context
import android.graphics.RectF
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Base of the in-page media players: a frame the player inflates itself into, with its full-screen
 * state and the listener told when the player is cancelled.
 */
abstract class BaseVideoView(context: Context) : FrameLayout(context) {

    /** Told when the user cancels the player. */
    interface OnCancelListener {
        fun onCancel(view: BaseVideoView)
    }

    /** Set by a player opened in full screen; it then stays full screen. */
    @JvmField
    var mForceFullScreen: Boolean = false

    /** Whether the player is shown full screen now. */
    @JvmField
    var mFullScreen: Boolean = false

    @JvmField
    var mOnCancelListener: OnCancelListener? = null

    /** Whether the player has started and is attached to its page. */
    private var attached: Boolean = false

    fun setAttached(attached: Boolean) {
        this.attached = attached
    }

    /** Places the player over the given rectangle of the page. */
    abstract fun updateViewRect(viewRect: RectF)

    abstract fun isFullScreen(): Boolean

    abstract fun startPlayback(videoUrl: String)

    /** Loads the media at [url] into the player and starts it (the reader calls this for a page's media). */
    fun load(url: String) {
        startPlayback(url)
    }

    abstract fun stopPlayback(parentView: ViewGroup)
}
