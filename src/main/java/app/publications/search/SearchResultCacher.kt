/*
 * Takes a loaded publication list for one filter, stores the outcome in the cache's catalogs map
 * and reports fresh data to the callback. A list that is the very same object as the cached one
 * means nothing new arrived. The cached result is then stored again, and with notifyOnCache false
 * the callback is not called. Any other list gets locals promoted when the content type's flag is
 * set and is wrapped as success on top of the cached result.
 */
package app.publications.search

import app.ui2.Resource
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.PubHubConfiguration
import com.evsanor.android.publications.model.Type

internal class SearchResultCacher(
    private val cache: NewspaperCatalogCache,
    private val filter: NewspaperFilter,
    private val cachedList: List<Publication>,
    private val cachedResult: Resource<List<Publication>>,
    private val callback: (Resource<List<Publication>>) -> Unit
) : (List<Publication>) -> Unit {

    override fun invoke(newspapers: List<Publication>) {
        // Read before the callback runs; when set, the catalog is requested again after this
        // result is stored.
        val isExecuting = cache.reloadRequested[filter] ?: false

        // Identity, not equality, is compared.
        if (newspapers === cachedList) {
            cache.catalogs[filter] = cachedResult

            if (notifyOnCache) {
                callback(Resource.toError(cachedResult, "", true))
            }
        } else {
            val resultItems = if ((filter.contentType == Publication.ContentType.Magazine && PubHubConfiguration.isPromoteLocals(Type.TopMagazines)) ||
                (filter.contentType == Publication.ContentType.Newspaper && PubHubConfiguration.isPromoteLocals(Type.TopNewspapers))
            ) {
                CatalogFilters.promoteLocals(cache.settings?.miroVik?.id, newspapers)
            } else {
                newspapers
            }.let { Resource.toSuccess(cachedResult, it) }

            cache.catalogs[filter] = resultItems
            callback(resultItems)
        }

        if (isExecuting) {
            // The flag and the entry just stored are cleared first (a stored entry would be handed
            // back as it is), then the catalog is requested again with the same callback.
            cache.reloadRequested.remove(filter)
            cache.catalogs.remove(filter)
            cache.getCatalog(filter, callback)
        }
    }

    companion object {

        private const val notifyOnCache = false
    }
}
