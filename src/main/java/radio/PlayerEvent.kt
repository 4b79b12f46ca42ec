package radio

import app.playback.ArticleEvent

sealed interface PlayerEvent {
    data class PlaybackRateChanged(val value: Int) : PlayerEvent

    /**
     * PlaybackDurationHandler sends the raw value divided by 1000.
     */
    data class Duration(val value: Int) : PlayerEvent

    data class Buffering(val isBuffering: Boolean) : PlayerEvent

    data class PlaybackState(val isPlaying: Boolean) : PlayerEvent

    /**
     * The timeline is enabled unless a caller passes false.
     */
    data class TimelineState(val isEnabled: Boolean = true) : PlayerEvent

    data class ArticleChanged(val event: ArticleEvent) : PlayerEvent
}
