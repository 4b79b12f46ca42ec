/*
 * Given publication ids, either reports an empty success at once or starts a catalog load filtered
 * to those ids through the loader's catalogApi, leaving FilterPublicationsAction to finish the
 * request.
 */
package app.catalog6

import app.ui2.Resource
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.Publication

class FetchFilteredAction(
    private val loader: PublicationsLoader,
    private val callback: (Resource<List<Publication>>) -> Unit,
    private val service: Service,
) : Function1<List<String>, Unit> {
    override fun invoke(ids: List<String>) {
        // An empty id list never reaches the catalog API, but the callback still fires with
        // Success of an empty list.
        if (ids.isEmpty()) {
            val emptyState = Resource.Success<List<Publication>>(emptyList(), false)
            loader.filteredState = emptyState
            callback.invoke(emptyState)
        } else {
            // Loading is stored on the loader but is not sent to the callback, which only sees the
            // final result.
            loader.filteredState = Resource.Loading()
            val filters = CatalogFilters.defaultFilter()
            filters.setService(service)
            filters.names = ids
            loader.catalogApi.load(filters, FilterPublicationsAction(loader, callback, ids))
        }
    }
}
