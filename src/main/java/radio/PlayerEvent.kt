/*
 * Sealed set of player messages for the radio screen. Each data class carries a single value, so a
 * when over PlayerEvent needs no else branch.
 */
package radio

import app.playback.ArticleEvent

sealed interface PlayerEvent {
    data class PlaybackRateChanged(val value: Int) : PlayerEvent

    /**
     * Filled with pendingIndex, which is the incoming playback number divided by 1000.
     */
    data class Duration(val value: Int) : PlayerEvent

    data class Buffering(val isBuffering: Boolean) : PlayerEvent

    data class PlaybackState(val isPlaying: Boolean) : PlayerEvent

    /**
     * Defaults to enabled when built with no argument.
     */
    data class TimelineState(val isEnabled: Boolean = true) : PlayerEvent

    data class ArticleChanged(val event: ArticleEvent) : PlayerEvent

    /** The seek bar is being dragged; PositionEvent ends it. */
    object StartSeekingEvent : PlayerEvent

    object PositionEvent : PlayerEvent

    /** The speech rate, in hundredths (150 is 1.5x). */
    data class PlaybackRateEvent(val rate: Int) : PlayerEvent

    /**
     * Defaults to visible when built with no argument.
     */
    data class PlaylistVisibilityChanged(val isVisible: Boolean = true) : PlayerEvent

    data class PlayingChanged(val isPlaying: Boolean) : PlayerEvent

    data class LoadingChanged(val isLoading: Boolean) : PlayerEvent

    data class DurationChanged(val duration: Int) : PlayerEvent

    data class SpeedChanged(val speed: Int) : PlayerEvent
}
