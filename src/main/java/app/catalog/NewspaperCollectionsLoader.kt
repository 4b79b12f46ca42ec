/*
 * Maps a publication to an Observable that pairs its cid with whether its owner's collections
 * include latest-news.
 */
package app.catalog

import requests.FunctionAdapter as MapperAdapter
import app.catalog.CatalogRequests.fetchPublicationProfile
import app.collections.CollectionList
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication

class NewspaperCollectionsLoader(
    val service: Service
) : Function1<Any?, Any?> {
    override fun invoke(p0: Any?): Any? {
        val newspaper = p0 as Publication
        // If the fetch fails, it falls back to CollectionList(0), so the stream still emits a pair
        // instead of an error.
        val profiles = fetchPublicationProfile(service, newspaper.cid)
            .onErrorReturnItem(CollectionList(0))
            .toObservable()
        return io.reactivex.internal.operators.observable.ObservableMap(profiles, MapperAdapter(1, LatestNewsCheck(newspaper)))
    }
}
