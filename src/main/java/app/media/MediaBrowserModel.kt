/*
 * Connects to a media browser service as soon as it is constructed and mirrors the session into
 * LiveData fields for the UI. Once connected, MediaConnectionCallback builds a
 * MediaControllerCompat and registers MediaControllerCallback on it. That callback turns
 * playback-state, metadata and session-event updates into values on those fields. While playing,
 * it also recomputes the position in seconds once a second on the main looper. Commands reach the
 * session through sendCommand only while a controller is held.
 */
package app.media

import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.lifecycle.MutableLiveData
import kotlin.math.roundToInt

class MediaBrowserModel(context: Context, serviceComponent: ComponentName) {
    val browser: MediaBrowserCompat
    val connectionCallback: MediaConnectionCallback

    /**
     * These four fields start with a value so observers see something before the first connection.
     * The remaining fields stay unset until an update arrives.
     */
    val isConnected: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { setValue(false) }
    val playbackState: MutableLiveData<PlaybackStateCompat> = MutableLiveData<PlaybackStateCompat>().apply { setValue(MediaDefaults.emptyPlaybackState) }
    val metadata: MutableLiveData<MediaMetadataCompat> = MutableLiveData<MediaMetadataCompat>().apply { setValue(MediaDefaults.emptyMetadata) }
    val playerError: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply { setValue(false) }
    val ttsCheckRequested = MutableLiveData<Boolean>()
    val languageInstallRequested = MutableLiveData<Boolean>()
    val duration = MutableLiveData<Int>()
    val position = MutableLiveData<Int>()

    var controller: MediaControllerCompat? = null

    /**
     * The callback is created first because the browser takes it as a constructor argument.
     * Connecting here means every model starts connecting on construction.
     */
    init {
        connectionCallback = MediaConnectionCallback(context)
        browser = MediaBrowserCompat(context, serviceComponent, connectionCallback, null)
        browser.connect()
    }

    inner class MediaConnectionCallback(val context: Context) : MediaBrowserCompat.ConnectionCallback() {
        val callback = MediaControllerCallback()

        override fun onConnected() {
            // The current metadata and state are pushed through the callback at once, so the
            // LiveData fields hold session values before isConnected turns true. The controller is
            // stored before that flag too, so an observer reacting to it can already send
            // commands.
            val controller = MediaControllerCompat(context, browser.sessionToken)
            controller.registerCallback(callback)
            callback.onMetadataChanged(controller.metadata)
            callback.onPlaybackStateChanged(controller.playbackState)
            this@MediaBrowserModel.controller = controller
            isConnected.setValue(true)
        }

        override fun onConnectionSuspended() {
            isConnected.setValue(false)
        }

        override fun onConnectionFailed() {
            isConnected.setValue(false)
        }
    }

    inner class MediaControllerCallback : MediaControllerCompat.Callback() {
        val handler = Handler(Looper.getMainLooper())
        var playbackState: PlaybackStateCompat? = null

        override fun onPlaybackStateChanged(state: PlaybackStateCompat?) {
            playbackState = state
            if (state != null && state.state == PlaybackStateCompat.STATE_PLAYING) {
                updatePosition()
            }
            this@MediaBrowserModel.playbackState.setValue(state ?: MediaDefaults.emptyPlaybackState)
        }

        override fun onMetadataChanged(metadata: MediaMetadataCompat?) {
            // Duration is copied only for non-null metadata, as the raw long narrowed to Int.
            // MediaMetadataCompat.getLong gives 0 when the key is absent.
            metadata?.getLong(MediaMetadataCompat.METADATA_KEY_DURATION)?.toInt()?.let(duration::setValue)
            // Null metadata, or metadata whose media-ID string is null, falls back to the shared
            // empty default.
            this@MediaBrowserModel.metadata.setValue(metadata?.takeIf { it.getString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID) != null }
                    ?: MediaDefaults.emptyMetadata)
        }

        /**
         * A destroyed session is handled like a failed connection. The callback is detached, the
         * controller is dropped so sendCommand becomes a no-op, and isConnected goes false.
         */
        override fun onSessionDestroyed() {
            controller?.unregisterCallback(this)
            controller = null
            connectionCallback.onConnectionFailed()
        }

        override fun onSessionEvent(event: String?, extras: Bundle?) {
            // postValue may be called from any thread and delivers on the main thread. Events
            // other than these three are ignored.
            when (event) {
                "SESSION_CHECK_TTS_INSTALLED" -> ttsCheckRequested.postValue(true)
                "SESSION_ON_LANGUAGE_INSTALLATION_REQUESTED" -> languageInstallRequested.postValue(true)
                "SESSION_PLAYER_UNKNOWN_ERROR" -> playerError.postValue(true)
                else -> {
                }
            }
        }

        // While playing, extrapolates the position from the last update and reschedules itself every second.
        fun updatePosition() {
            playbackState?.apply {
                if (state == PlaybackStateCompat.STATE_PLAYING) {
                    // Worked example: a reported position of 30000 ms, 2000 ms since the last
                    // update and speed 1.0 give 32000 ms, stored as 32 seconds.
                    val time = (SystemClock.elapsedRealtime() - lastPositionUpdateTime)
                    val position = position + time * playbackSpeed
                    this@MediaBrowserModel.position.setValue((position / 1000).roundToInt())
                }
            }

            playbackState?.apply {
                when (state) {
                    PlaybackStateCompat.STATE_PLAYING -> {
                        // The loop keeps itself alive only while playing. Once the stored state
                        // changes, the next run does not reschedule.
                        handler.postDelayed({ updatePosition() }, 1000)
                    }
                    PlaybackStateCompat.STATE_BUFFERING -> {
                        // Buffering resets the shown position to zero and ends the loop.
                        this@MediaBrowserModel.position.setValue(0)
                    }
                }
            }
        }
    }

    fun sendCommand(args: Bundle, command: String) {
        // When no controller is connected this does nothing, and no result receiver is passed.
        controller?.sendCommand(command, args, null)
    }
}
