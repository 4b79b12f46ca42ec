/*
 * Chooses where a publication list comes from. True returns the given items unchanged. False asks
 * the cache's lazily built provider for publications matching the filter, then narrows them to the
 * filter's region.
 */
package app.publications.search

import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication

internal class CachedOrFetchedListLambda(
    private val items: List<Publication>,
    private val state: NewspaperCatalogCache,
    private val filter: NewspaperFilter
) :
    (Boolean) -> io.reactivex.Single<List<Publication>> {

    override fun invoke(it: Boolean): io.reactivex.Single<List<Publication>> =
        if (it) {
            io.reactivex.Single.just(items)
        } else {
            io.reactivex.internal.operators.single.SingleMap(state.lazyProvider.value.getPublications(filter)) { list: List<Publication> ->
                CatalogFilters.filterPublications(list, filter.region, false)
            }
        }
}
