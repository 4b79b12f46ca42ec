/*
 * Builds the search suggestions: SearchItem.ErrorItem goes first with the returned news items
 * after it. The list is stored on the view model as a Success and passed to the callback.
 */
package app.publications.search

import app.catalog2.SearchItem
import app.ui2.Resource

internal class NewsItemsLambda(
    private val owner: PublicationsSearchViewModel,
    private val callback: Function1<Resource<List<SearchItem>>, Unit>,
) : Function1<List<SearchItem>?, Unit> {
    override fun invoke(news: List<SearchItem>?) {
        // For news [n1, n2] the list becomes [ErrorItem, n1, n2]. A null list throws on the next
        // line.
        val newValue = mutableListOf<SearchItem>(SearchItem.ErrorItem)
        newValue.addAll(1, news!!)

        val nextValue = Resource.toSuccess(owner.suggestions, newValue)
        owner.suggestions = nextValue
        callback.invoke(nextValue)
    }

}
