package app.subscriptions

import android.content.Context
import ads.AdsRepository
import app.ads.AdvertisementFramework
import app.analytics3.CompositeAnalyticsTracker
import app.catalog2.CatalogManager
import app.di.ServiceLocator
import app.dradavo.MyLibraryCatalog
import app.mirovik.MirovikController
import app.navigation.LoginFlowFactory
import app.providers.AppConfiguration
import app.providers.ContextHelper
import app.providers.UserSettings
import com.evsanor.android.core.ServiceManager
import com.nacion2.xalokpaper2.R
import permissions.PermissionHelper
import resources.ResourceUrlDownloader

/**
 * The app-wide objects the screens take from their components, read from the service locator
 * (one instance each for the process, as the locator holds them).
 */
class LocatorCoreComponent : CoreComponent {

    private val locator: ServiceLocator
        get() = ServiceLocator.getInstance()

    private val resources by lazy {
        val context = locator.appContext
        ResourceUrlDownloader(context, okhttp3.OkHttpClient(), context.getString(R.string.config_resources_url))
    }

    override fun userSettings(): UserSettings = locator.getUserSettings()

    override fun appConfiguration(): AppConfiguration = locator.appConfig

    override fun resourceUrlDownloader(): ResourceUrlDownloader = resources

    override fun myLibraryCatalog(): MyLibraryCatalog = locator.myLibraryCatalog

    /** The catalog of the current service; null while no service is registered (the first start). */
    override fun publicationsProvider(): CatalogManager? = locator.serviceManager.getCurrentService()?.let { CatalogManager(it, false) }

    override fun analyticsTracker(): CompositeAnalyticsTracker = locator.analyticsTracker

    override fun serviceManager(): ServiceManager = locator.serviceManager

    override fun contextHelper(): ContextHelper = locator.settingsStore

    override fun mirovikController(): MirovikController = locator.mirovikController

    override fun permissionHelper(): PermissionHelper = PermissionHelper(locator.appContext)

    override fun eventBus(): bus.EventBus = bus.EventBus

    /** The app's navigation (the payment screens open sign-in and the library with it). */
    fun navigationController(): LoginFlowFactory = locator.loginFlowFactory

    /** The advertisement framework the article screens build their ad views with. */
    fun advertisementFramework(): AdvertisementFramework = locator.advertisementFrameworkProvider.get()

    /** The ad placements of the screens: none are configured, so no ad slot is shown. */
    fun adsRepository(): AdsRepository = AdsRepository()

    /** The context the store's product texts are read in (the application's). */
    fun iapService(): Context = locator.appContext
}
