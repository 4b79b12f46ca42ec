/*
 * Records a failed filtered load as an error Resource built from the prior result. It caches it
 * for the filter and reports it to the callback.
 */
package app.publications.search

import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import app.ui2.Resource

internal class FilterLoadErrorHandler(
    private val result: Resource<List<Publication>>,
    private val cacheHolder: NewspaperCatalogCache,
    private val filter: NewspaperFilter,
    private val callback: Function1<Resource<List<Publication>>, Unit>,
) : Function1<Throwable, Unit> {
    override fun invoke(it: Throwable) {
        val errorResult: Resource<List<Publication>> = Resource.toError<List<Publication>>(
            current = result,
            errorMessage = "",
            isEmpty = false,
        )
        // put replaces any earlier entry for this filter, so later lookups with an equal filter
        // get the error until it is overwritten.
        this.cacheHolder.catalogs.put(this.filter, errorResult)
        this.callback.invoke(errorResult)
    }
}
