package app.di4

import ads.AdsRepository
import androidx.lifecycle.ViewModelProvider
import app.ads.AdvertisementFramework
import app.di.ArticleComponent
import app.di.ConfigHolder
import app.mirovik.MirovikController
import app.modules.NetworkModule
import app.navigation.LoginFlowFactory
import app.providers.AppConfiguration
import app.subscriptions.LocatorCoreComponent
import app.subscriptions.ScreenViewModelFactory
import javax.inject.Provider

/**
 * The content graph (featured content, home screen, API service): its modules over the core graph
 * [core]. AppInitializer builds it last, once every feature graph is published.
 */
class ContentComponent(
    val configHolder: ConfigHolder,
    val networkModule: NetworkModule,
    val contentModule: ContentModule,
    val core: ArticleComponent
) {

    /** What the home and feed screens take from the graph (ads, configuration, navigation). */
    val appModule = ScreenModule(core)

    /** The graph the library screen takes its view model from (MyLibraryFragment: component). */
    val component: ContentComponent
        get() = this

    /** A new view model of My Library over the library catalog, as AppModule.createPaperReader builds it. */
    fun createPaperReader(): app.issues.LibraryViewModel = app.issues.LibraryViewModel(
        app.di.ServiceLocator.getInstance().getMyLibraryCatalog(),
        app.di.ServiceLocator.getInstance().getServiceManager(),
        books.BookStore(app.articles.AppComponent2Holder.component.sessionProvider.get()),
    )

    /** [appModule] under the name the feed adapters read it. */
    val appComponent: ScreenModule
        get() = appModule

    /** The screens' string lookups on the app's context (the channels list's section titles). */
    fun stringResolver(): app.ui2.StringResolver = app.ui2.StringResolver(app.di.ServiceLocator.getInstance().appContext)

    /** The app-wide objects (configuration, navigation …) for the payment screens. */
    val coreComponent = LocatorCoreComponent()

    /** The screens' view-model factory. */
    val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider { ScreenViewModelFactory() }

    /** [viewModelFactoryProvider] under the name the collection screen reads it. */
    val viewModelProvider: Provider<ViewModelProvider.Factory>
        get() = viewModelFactoryProvider

    /** The core graph's objects the home and feed screens are built with. */
    class ScreenModule(private val core: ArticleComponent) {
        fun advertisementViewBuilder(): AdvertisementFramework = core.getAdvertisementFramework()

        fun appConfiguration(): AppConfiguration = core.getAccountService()

        /** The screens' ad placements: none are configured. */
        fun adsRepository(): AdsRepository = AdsRepository()

        fun pageController(): LoginFlowFactory = core.getCountryProvider()
    }

    /** The core graph's hotspot controller, asked again on every get(). */
    class HotspotControllerProvider(private val core: ArticleComponent) : Provider<MirovikController> {
        override fun get(): MirovikController {
            val controller = core.getCrashReporter()
            dagger.internal.Preconditions.checkNotNull(controller)
            return controller
        }
    }
}
