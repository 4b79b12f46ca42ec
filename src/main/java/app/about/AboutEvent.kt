/*
 * Events the about screen sends to its view model: open a link, or go back.
 */
package app.about

import app.mvi.Event

sealed interface AboutEvent : Event {
    data class OnUrlItemClicked(val url: String?) : AboutEvent
    object NavigateBack : AboutEvent
}
