/*
 * Completable source that clears the view model's cached results, featured content and mirovik
 * result, then obtains the catalog for the service and completes. When the catalog is still
 * loading, the subscribing thread is blocked for ten seconds before completion.
 */
package app.publications

import app.catalog2.CatalogManager2
import com.evsanor.android.core.Service
import io.reactivex.CompletableEmitter
import io.reactivex.CompletableOnSubscribe
import timber.log.Timber

class ServiceDisconnectHandler(
    private val viewModel: PublicationsHubViewModel,
    private val serv: Service
) : CompletableOnSubscribe {

    override fun subscribe(e: CompletableEmitter) {
        with(viewModel) {
            // Drops cached results, featured content and mirovik before reloading the catalog.
            resultsRepository.cache.clear()
            featuredContentRepository.clear()
            mirovikResult = null
        }

        val catalog = CatalogManager2.obtainCatalog(serv, true)
        if (catalog.isLoading) {
            try {
                // Waits a fixed 10 seconds rather than until loading ends; an exception during the
                // sleep is logged, and onComplete still follows.
                Thread.sleep(10_000)
            } catch (t: Exception) {
                Timber.e(t)
            }
        }
        e.onComplete()
    }
}
