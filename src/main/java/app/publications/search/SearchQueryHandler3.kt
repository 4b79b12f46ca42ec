/*
 * Reacts to search text changes on a SearchController. It clears results for empty text and starts
 * a search only for text that differs from the current filter query.
 */
package app.publications.search

import com.evsanor.android.core.catalog.CatalogFilters
import app.ui2.Resource

class SearchQueryHandler3(private val owner: SearchController) : Function1<String, Unit> {
    override fun invoke(query: String) {
        if (query.length == 0) {
            this.owner.cancelSearch()
            // With featured items included, only the query is cleared and the other filter
            // settings stay; otherwise the whole filter is recreated.
            if (this.owner.includeFeatured) {
                this.owner.filter.query = null
                this.owner.results.postValue(Resource.Empty(false))
            } else {
                this.owner.filter = CatalogFilters.create()
                // Posting is skipped when results are already Empty, which avoids a redundant
                // update.
                if (this.owner.results.getValue() !is Resource.Empty) {
                    this.owner.results.postValue(Resource.Empty())
                }
            }
        } else if (this.owner.filter.query != query) {
            this.owner.search(query)
        }
    }
}
