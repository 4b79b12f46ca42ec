package hp

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Handler

/** An audio player of the app's media presenter. */
abstract class Player {
    /** Stops playing and lets go of the player's resources. */
    abstract fun release()
}

/** The player before anything remote is played: it plays nothing and holds nothing. */
class InitialPlayer : Player() {
    override fun release() {}
}

/**
 * A media player whose changes go to [handler] as messages: what is one of [PREPARED],
 * [COMPLETED], [ERROR], obj the player's position in milliseconds (the error code for [ERROR]).
 */
class HandlerPlayer(private val handler: Handler) : Player() {
    private var mediaPlayer: MediaPlayer? = null

    /** Loads [source] (a URL or a content URI); it starts once loaded when [playWhenReady]. */
    fun prepare(context: Context, source: String, playWhenReady: Boolean) {
        release()
        val player = MediaPlayer()
        mediaPlayer = player
        player.setOnPreparedListener {
            handler.sendMessage(handler.obtainMessage(PREPARED, it.currentPosition))
            if (playWhenReady) it.start()
        }
        player.setOnCompletionListener {
            handler.sendMessage(handler.obtainMessage(COMPLETED, it.currentPosition))
        }
        player.setOnErrorListener { _, what, _ ->
            handler.sendMessage(handler.obtainMessage(ERROR, what))
            true
        }
        try {
            player.setDataSource(context, Uri.parse(source))
            player.prepareAsync()
        } catch (e: Exception) {
            handler.sendMessage(handler.obtainMessage(ERROR, -1))
        }
    }

    override fun release() {
        mediaPlayer?.release()
        mediaPlayer = null
        handler.removeCallbacksAndMessages(null)
    }

    companion object {
        const val PREPARED = 1
        const val COMPLETED = 2
        const val ERROR = 3
    }
}
