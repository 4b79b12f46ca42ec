package app.di

import app.catalog2.CatalogManager
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The publications catalog of the account's current service (as the main screen hands it to its
 * deep-link router), one per call; the service is the locator's current one at call time.
 */
class LibraryManagerFactory(private val module: ClockProvider, private val context: Provider<*>) : Factory<CatalogManager> {

    override fun get(): CatalogManager =
        CatalogManager(ServiceLocator.getInstance().getServiceManager().currentService(), false)
}
