package app.suggestions

/**
 * A row of the search suggestions: a suggestion with text (WithText), a recent search among them.
 */
open class Suggestion {

    /** A suggestion that searches for its text. */
    interface WithText {
        fun text(): String
    }

    /** A query the reader searched for before. */
    class Recent(private val query: String) : Suggestion(), WithText {
        override fun text(): String = query
    }
}
