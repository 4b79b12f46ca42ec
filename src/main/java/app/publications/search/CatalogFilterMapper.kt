/*
 * Narrows a fetched catalog to the publications that the local store returns for an all-mode
 * filter over those publications and this one service. An empty input skips the store and yields
 * an empty list.
 */
package app.publications.search

import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.publications.model.PubHubConfiguration
import com.evsanor.android.publications.model.Type
import com.evsanor.android.publications.model.toNewspaperFilterSortType
import app.storage.LocalStoreContract

internal class CatalogFilterMapper(
    private val service: Service,
    private val loader: CatalogLoader,
) : Function1<List<Publication>, Any> {
    override fun invoke(catalog: List<Publication>): Any {
        if (catalog.isNotEmpty()) {
            // The sort comes from the first PubHubConfiguration item of type Categories; with no
            // such item, or no sort on it, Rate is used.
            val filter = NewspaperFilter(
                kind = NewspaperFilter.Mode.All,
                query = "",
                originalCids = catalog,
                flavors = listOf(service),
                featuredOnly = false,
                excludeFeatured = false,
                sort = PubHubConfiguration.pubHubConfiguration.items.find { it.type in listOf(Type.Categories) }?.sort?.toNewspaperFilterSortType() ?: NewspaperFilter.SortMode.Rate,
            )

            // Reading session.value resolves the lazy session on first use; the cast below throws
            // ClassCastException if the session is not a LocalStoreContract.
            val session = this.loader.session.value
            // NewspaperListCapper receives the same filter and maps the store's query result.
            return io.reactivex.internal.operators.single.SingleMap(
                (session as LocalStoreContract).catalogQuery(filter),
                NewspaperListCapper(filter),
            )
        } else {
            // An empty catalog never reaches the store.
            return io.reactivex.Single.just(emptyList<Publication>())
        }
    }
}
