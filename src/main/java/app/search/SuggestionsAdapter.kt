package app.search

/**
 * The search suggestions list: a tapped suggestion goes to its listener.
 */
class SuggestionsAdapter {

    var listener: Listener? = null

    /** Hears a tapped suggestion: its text, and whether it was a recent search. */
    interface Listener {
        fun onSuggestionClick(text: String, isRecent: Boolean)
    }
}
