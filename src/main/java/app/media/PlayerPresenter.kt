package app.media

import android.content.Context
import android.os.Handler
import android.os.Message
import androidx.lifecycle.MutableLiveData
import hp.InitialPlayer
import hp.Player

/**
 * The audio player of a media item: the item played, the player playing it (first a player that
 * plays nothing, then one for the remote item) and the player's latest value for the view.
 */
class PlayerPresenter(@JvmField val context: Context) {

    /** What is played: its source (URL), and whether it is a local file. */
    class MediaItem(@JvmField val source: String?, @JvmField val isLocal: Boolean)

    var mediaItem: MediaItem? = null

    var player: Player = InitialPlayer()

    /** The player's latest value (position or error code), for the view. */
    val value = MutableLiveData<Any?>()

    /** Takes the player's messages (prepared, completed, error) to the presenter. */
    inner class HandlerCallback : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            update(msg.obj)
            return true
        }
    }

    fun update(value: Any?) {
        this.value.value = value
    }
}
