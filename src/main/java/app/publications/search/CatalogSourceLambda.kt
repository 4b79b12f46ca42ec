/*
 * Supplies the publication list for a catalog load. With refresh set it re-emits the list it
 * holds; otherwise it queries the issues fetcher and narrows the result to the filter's type.
 */
package app.publications.search

import app.publications4.FunctionAdapter
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication

internal class CatalogSourceLambda(
    private val publications: List<Publication>,
    private val source: LatestIssuesRepository,
    private val filter: NewspaperFilter,
) : Function1<Boolean, io.reactivex.Single<List<Publication>>> {
    override fun invoke(refresh: Boolean): io.reactivex.Single<List<Publication>> {
        return if (refresh) {
            // Skips the fetcher and emits the given list unchanged.
            io.reactivex.Single.just(publications)
        } else {
            val query = source.issuesFetcher.value.queryPublications(filter)
            // NewspaperFilterLambda is applied to the fetched list through a map.
            io.reactivex.internal.operators.single.SingleMap(query, FunctionAdapter(1, NewspaperFilterLambda(filter)))
        }
    }
}
