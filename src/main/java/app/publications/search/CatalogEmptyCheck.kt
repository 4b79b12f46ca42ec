/*
 * Picks the source of the catalog list from a Boolean flag. On true it re-emits the caller's list
 * instance unchanged. On false it requests the service's catalog on the io scheduler, runs it
 * through NewspaperListFallback, and then passes the result to CatalogFilterMapper.
 */
package app.publications.search

import app.catalog.CatalogApi
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication

internal class CatalogEmptyCheck(
    private val catalog: List<Publication>,
    private val service: Service,
    private val loader: CatalogLoader,
) : Function1<Boolean, Any> {
    override fun invoke(isEmpty: Boolean): Any {
        if (isEmpty) {
            // The same instance goes back, so CatalogStateUpdater can recognise it by identity.
            return io.reactivex.Single.just(catalog)
        } else {
            val request = io.reactivex.internal.operators.single.SingleFlatMap(CatalogApi.requestCatalog(service), NewspaperListFallback(service))
                .hide()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
            // A new CatalogFilterMapper is built per emission; the cast assumes its result is a
            // SingleSource of publications.
            return io.reactivex.internal.operators.single.SingleFlatMap(request) { catalog: List<Publication> -> CatalogFilterMapper(service, loader).invoke(catalog) as io.reactivex.SingleSource<List<Publication>> }
        }
    }
}
