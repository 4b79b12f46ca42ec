/*
 * Holds the shared empty playback state and empty metadata that MediaBrowserModel uses before any
 * session update and when the session sends null.
 */
package app.media

import android.os.SystemClock
import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.PlaybackStateCompat

object MediaDefaults {

    val emptyPlaybackState: PlaybackStateCompat
    val emptyMetadata: MediaMetadataCompat

    init {
        // STATE_NONE at position 0 and speed 0. The update time is taken once, when this object is
        // first initialised.
        emptyPlaybackState = PlaybackStateCompat.Builder()
                .setState(PlaybackStateCompat.STATE_NONE, 0, 0f, SystemClock.elapsedRealtime()).build()
        emptyMetadata = MediaMetadataCompat.Builder().apply {
            putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, "")
            putLong(MediaMetadataCompat.METADATA_KEY_DURATION, 0)
        }.build()
    }
}
