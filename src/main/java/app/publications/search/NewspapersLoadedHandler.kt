package app.publications.search

import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication

/**
 * Stores the publications a load of [filter] found and hands them to [loadCompletion]. The marker
 * list [noCatalog] (the service has no catalog yet) puts back [previous]. A reload asked for
 * while the load ran starts the next load.
 */
class NewspapersLoadedHandler(
    private val cache: NewspaperCatalogCache,
    private val filter: NewspaperFilter,
    private val noCatalog: List<Publication>,
    private val previous: Resource<List<Publication>>,
    private val loadCompletion: (Resource<List<Publication>>) -> Unit
) : (List<Publication>) -> Unit {
    override fun invoke(publications: List<Publication>) {
        val resource: Resource<List<Publication>> = if (publications === noCatalog) {
            previous
        } else {
            Resource.Success(publications, false)
        }
        cache.catalogs[filter] = resource
        loadCompletion(resource)
        if (cache.reloadRequested.remove(filter) == true) {
            cache.catalogs.remove(filter)
            cache.load(filter, loadCompletion)
        }
    }
}
