package radio.player

/**
 * Hears the radio player's states (idle, buffering, playing); [getInstance] is the one registered,
 * or null while no one listens.
 */
interface PlaybackObserver {
    fun onIdle()
    fun onBuffering()
    fun onPlaying()

    companion object {
        /** The observer registered, if any. */
        var current: PlaybackObserver? = null

        @JvmStatic
        fun getInstance(): PlaybackObserver? = current
    }
}
