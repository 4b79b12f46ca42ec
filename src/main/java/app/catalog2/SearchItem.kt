/*
 * Rows of a search list: three value-less singleton states, and named rows for history, story
 * suggestions and trending terms, the last also built from a JSON object's name.
 */
package app.catalog2

import com.google.gson.JsonObject

sealed class SearchItem {
    object LoadingItem : ValuelessItem()
    object EmptyItem : ValuelessItem()
    object ErrorItem : ValuelessItem()

    open class ValuelessItem : SearchItem()

    open class NamedItem(open val name: String) : SearchItem()

    data class HistoryItem(override val name: String) : NamedItem(name)
    data class StorySuggestionItem(override val name: String) : NamedItem(name)
    data class TrendingItem(override val name: String) : NamedItem(name) {
        constructor(jsonData: JsonObject) : this(jsonData.get("name").asString)
    }
}
