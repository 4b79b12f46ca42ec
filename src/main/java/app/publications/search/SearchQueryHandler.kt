package app.publications.search

import app.catalog.SearchRequests
import app.ui2.Resource

public class SearchQueryHandler(
    private val owner: SearchViewModel
) : (String?) -> Unit {
    override fun invoke(query: String?) {
        with(owner) {
            // Both null and "" clear the suggestions to Empty.
            if (query.isNullOrEmpty()) {
                // Empty
                searchDisposable.d()
                queries.k(Resource.Empty(false))
            } else {
                // Search
                searchDisposable.d()
                val single = SearchRequests.findQueries(8, query)
                    .l()
                    .j(iv.a_2.a())
                val onSuccess = SuccessPostLambda(this)
                val onError = ErrorPostLambda(this)
                val observer = ov.g_2({ onSuccess.invoke(it) }, { onError.invoke(it) })
                single.a(observer)
                // The new observer is kept in searchDisposable, where the next query reaches it.
                searchDisposable.c(observer)
            }
        }
    }
}
