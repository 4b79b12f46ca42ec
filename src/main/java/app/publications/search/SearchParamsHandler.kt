/*
 * Reacts to new search params on the view model. A non-empty query cancels earlier work, resets
 * initialPage, posts a Loading copy of the current article results and starts a new article
 * search. Null params or an empty query cancel work and post Empty.
 */
package app.publications.search

import com.evsanor.android.publications.model.ArticlesSearchResult
import app.search.SearchParams
import app.ui2.Resource

class SearchParamsHandler(
    private val viewModel: PublicationsSearchViewModel
) : (SearchParams?) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(params: SearchParams?) {
        with(viewModel) {
            if (params != null) {
                val query = params.query
                val text: String? = query.query
                if (!text.isNullOrEmpty()) {
                    // Search
                    compositeDisposable.clear()
                    initialPage = 0

                    // The safe cast yields null for a missing value or a different type.
                    val previousValue = articleResults.value as? Resource<ArticlesSearchResult>
                    // When there is no previous Resource, no Loading is posted, and the null
                    // loadingResource is still passed to both handlers.
                    val loadingResource = previousValue?.toLoading(true)
                    if (loadingResource != null) {
                        articleResults.postValue(loadingResource)
                    }

                    val single = searchArticles(query, params.page, 0, sortOrder)
                    val onSuccess = ArticlesSearchLambda(this, loadingResource, params)
                    val onError = ArticlesSearchErrorLambda(this, loadingResource)
                    val observer = io.reactivex.internal.observers.ConsumerSingleObserver<java.util.ArrayList<model.Article>>({ onSuccess.invoke(it) }, { onError.invoke(it) })
                    single.subscribe(observer)
                    // Kept in compositeDisposable, so the next params change cancels this search
                    // through clear().
                    compositeDisposable.add(observer)
                    // Returning here keeps the Empty branch for null params and empty text only.
                    return
                }
            }

            // Empty
            compositeDisposable.clear()
            articleResults.postValue(Resource.Empty(false))
        }
    }
}
