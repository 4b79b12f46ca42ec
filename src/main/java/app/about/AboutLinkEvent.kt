/*
 * One-shot link actions for the fragment: open a URL, or nothing.
 */
package app.about

import app.mvi.LinkEvent

sealed interface AboutLinkEvent : LinkEvent {
    data class OpenUrl(val url: String?) : AboutLinkEvent
    object Empty : AboutLinkEvent
}
