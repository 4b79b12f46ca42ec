/*
 * On receiving search history, turns the view model's filtersState into a Success that holds the
 * list, stores it and passes it to the callback. A null list throws.
 */
package app.publications.search

import app.search.SearchHistoryItem
import app.ui2.Resource

internal class SectionsUpdateLambda(
    private val owner: PublicationsSearchViewModel,
    private val callback: Function1<Resource<List<SearchHistoryItem>>, Unit>,
) : Function1<List<SearchHistoryItem>?, Unit> {
    override fun invoke(history: List<SearchHistoryItem>?) {
        val newValue = Resource.toSuccess(owner.filtersState, history!!)
        owner.filtersState = newValue
        callback.invoke(newValue)
    }

}
