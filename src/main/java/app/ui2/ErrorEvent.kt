package app.ui2

/**
 * Both actions are required. The negative one also runs when the dialog is cancelled.
 */
data class ErrorEvent(
    val title: String,
    val message: String,
    val positiveAction: ErrorAction,
    val negativeAction: ErrorAction
) : Event() {
    /** The error the event reports: its message, null when the message is blank. */
    val error: String?
        get() = message.ifBlank { null }
}
