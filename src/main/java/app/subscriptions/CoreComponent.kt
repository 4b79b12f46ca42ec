package app.subscriptions

import app.analytics3.CompositeAnalyticsTracker
import app.catalog2.CatalogManager
import app.dradavo.MyLibraryCatalog
import app.mirovik.MirovikController
import app.providers.AppConfiguration
import app.providers.ContextHelper
import app.providers.UserSettings
import com.evsanor.android.core.ServiceManager
import permissions.PermissionHelper
import resources.ResourceUrlDownloader

/**
 * The app-wide objects of the graph, as the start screen (Main) takes them: one instance each for
 * the whole process.
 */
interface CoreComponent {
    fun userSettings(): UserSettings
    fun appConfiguration(): AppConfiguration
    fun resourceUrlDownloader(): ResourceUrlDownloader
    fun myLibraryCatalog(): MyLibraryCatalog

    /** The catalog of publications, which deep links to a publication are resolved against. */
    fun publicationsProvider(): CatalogManager?
    fun analyticsTracker(): CompositeAnalyticsTracker
    fun serviceManager(): ServiceManager
    fun contextHelper(): ContextHelper
    fun mirovikController(): MirovikController
    fun permissionHelper(): PermissionHelper

    /** The app's event bus (the page reader listens to downloads and account changes on it). */
    fun eventBus(): bus.EventBus
}
