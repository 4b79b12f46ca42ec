package app.autocomplete

import app.suggestions.Suggestion as SuggestionRow

/** The rows the search field's autocomplete offers. */
class AutoCompleteItems {
    /** A term of the suggestions index that continues the words typed (SuggestionQueryTask). */
    class Suggestion(private val term: String) : SuggestionRow(), SuggestionRow.WithText {
        override fun text(): String = term
    }
}
