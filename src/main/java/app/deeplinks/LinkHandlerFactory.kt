/*
 * Builds a fresh deep-link router on each get() from the app configuration, My Library catalog and
 * publications catalog providers, with a new link resolver of its own.
 */
package app.deeplinks

import dagger.internal.Factory
import javax.inject.Provider
import links.LinkResolver
import app.catalog2.CatalogManager
import app.dradavo.MyLibraryCatalog
import app.providers.AppConfiguration
import com.evsanor.android.deeplinking.DeepLinkRouter

/**
 * A new deep-link router, built as the main screen builds it.
 */
class LinkHandlerFactory(
    private val appConfiguration: Provider<*>,
    private val myLibraryCatalog: Provider<*>,
    private val publications: Provider<*>
) : Factory<DeepLinkRouter> {

    override fun get(): DeepLinkRouter {
        val appConfigurationValue = appConfiguration.get() as AppConfiguration
        val myLibraryCatalogValue = myLibraryCatalog.get() as MyLibraryCatalog
        val publicationsValue = publications.get() as CatalogManager
        // The resolver is created here rather than provided, so each router holds its own.
        return DeepLinkRouter(appConfigurationValue, myLibraryCatalogValue, publicationsValue, LinkResolver())
    }
}
