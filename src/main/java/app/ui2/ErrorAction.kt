/*
 * A labelled dialog action; when the callback is null, choosing the action does nothing.
 */
package app.ui2

data class ErrorAction(val name: String, val callback: Runnable?)
