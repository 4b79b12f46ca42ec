/*
 * Reacts to a query string. A null or empty query cancels the lookup in flight and posts Empty to
 * articlesResult. Any other query cancels it and calls SearchRequests.findQueries with 8 and the
 * query, delivering on the main thread to SuccessPostLambda or ErrorPostLambda.
 */
package app.publications.search

import app.catalog.SearchRequests
import app.ui2.Resource

public class SearchQueryHandler(
    private val owner: PublicationsSearchViewModel
) : (String?) -> Unit {
    override fun invoke(query: String?) {
        with(owner) {
            if (query.isNullOrEmpty()) {
                // Empty
                searchDisposable.clear()
                articlesResult.postValue(Resource.Empty(false))
            } else {
                // Search
                searchDisposable.clear()
                // hide() keeps the source's identity from the operators after it.
                val single = SearchRequests.findQueries(8, query)
                    .hide()
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val onSuccess = SuccessPostLambda(this)
                val onError = ErrorPostLambda(this)
                val observer = io.reactivex.internal.observers.ConsumerSingleObserver<List<app.catalog.CatalogSearch.Item>?>({ onSuccess.invoke(it) }, { onError.invoke(it) })
                single.subscribe(observer)
                // Added to searchDisposable so the next query's clear() cancels it, and only the
                // latest query's result is posted.
                searchDisposable.add(observer)
            }
        }
    }
}
