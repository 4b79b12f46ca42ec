package app.publications.search

import app.ui2.Resource
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication

/**
 * A failed load of [filter]: the cache keeps [previous] as a retryable error with the failure's
 * message (what was shown stays), which goes to [loadCompletion]; a pending reload is dropped.
 */
class NewspapersErrorHandler(
    private val previous: Resource<List<Publication>>,
    private val cache: NewspaperCatalogCache,
    private val filter: NewspaperFilter,
    private val loadCompletion: (Resource<List<Publication>>) -> Unit
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        timber.log.Timber.e(error)
        val resource = previous.toError(error.message ?: "", true)
        cache.catalogs[filter] = resource
        cache.reloadRequested.remove(filter)
        loadCompletion(resource)
    }
}
