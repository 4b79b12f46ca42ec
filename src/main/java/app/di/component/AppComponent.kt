/*
 * Builds the app's dependency graph by hand. Constructor modules feed factories, most wrapped with
 * Providers.create, and later factories take earlier sources as inputs, so the whole graph is
 * wired while the component is constructed. Getter methods return a source's object. Inject
 * methods copy sources into the fields of views, fragments, dialogs and the view model, and
 * inject(ServiceLocator) gives the locator either built objects or factories it resolves later.
 * Several entries read objects back from the ServiceLocator singleton, so they need that locator
 * to exist, and some need inject to have filled it.
 */
package app.di.component

import android.content.Context
import app.di.ScreenModule
import app.ads.AdvertisementFramework
import app.analytics3.CompositeAnalyticsTracker as AnalyticsTracker
import app.analytics.CompositeAnalyticsTrackerFactory
import app.analytics.IssueAnalyticsTrackerFactory
import app.modules.NavigationModule as LoginModule
import app.catalog.BillingStateFactory
import app.catalog.CatalogConfigFactory
import app.catalog.TrialEligibilityService
import app.comments.CommentsFormatterFactory
import app.comments.CommentsServiceFactory
import app.comments.ReadingSettingsFactory
import app.comments.ui.CommentDetailsFragment
import app.comments.ui.CommentsListFragment
import app.connectivity.ConnectivityHelper
import app.content.ContentCacheFactory
import app.content.ContentManagerFactory
import app.content.ContentStoreFactory
import app.core.AuthenticationService
import app.core.AuthenticationServiceFactory
import app.core.BillingRepositoryFactory
import app.core.CatalogRepository
import app.catalog2.CatalogManager as LibraryManager
import app.ui2.CoreProvider as ServiceManagerFactory
import app.core.SharingPanel
import app.core.TaskSchedulerFactory
import app.data.DataMapperFactory
import app.data.DeviceInfoFactory
import app.deeplinks.LinkHandlerFactory
import app.deeplinks.ui.DeepLinkActivity
import app.device.DeviceActivationDialog
import app.device.DeviceManager
import app.device.DeviceManagerFactory
import app.di.AdvertisementFrameworkFactory
import app.di.AdvertisementFrameworkPair as AdvertisementModule
import app.di.AnalyticsTrackersFactory
import app.di.ArticleComponent
import app.di.CatalogRepositoryFactory
import app.di.ConnectivityHelperFactory
import app.di.ContextModule
import app.di.DefaultPageNavigatorFactory
import app.errors.ErrorHandlerFactory
import app.di.HomeFeedServiceFactory
import app.di.ConfigHolder as IssuesModule
import app.di.LibraryManagerFactory
import app.di.PageNavigatorFactory
import app.di.SharingUseCaseRegistry as ReaderModule
import app.purchase.ReaderServiceFactory
import app.di.ReaderSettingsFactory
import app.di.RegionHelperFactory
import app.di.RequestHelperFactory
import app.di.SearchRepositoryFactory
import app.di.ServiceLocator
import app.di.ClockProvider as ServicesModule
import app.di.TypeUtils as TrialEligibilityModule
import app.errors.ErrorReporterFactory
import app.home.HomeFeedService
import app.images.ImageLoader
import app.images.ImageLoaderFactory
import app.issues.AccessDataSourceFactory
import app.issues.CombinedFactory
import app.issues.DqDataSource
import app.issues.mapping.AccessStatusMapperFactory
import app.issues.mapping.ArticleNodeMapperFactory
import app.issues.mapping.IssueNodeMapperFactory
import app.issues.mapping.PageNodeMapperFactory
import app.issues.mapping.XmlNodeToGetIssuesMapper
import app.issues.mapping.XmlNodeToIssueAccessStatusMapper
import app.issues.repository.IssueAccessRepositoryFactory
import app.issues.repository.IssueRepositoryFactory
import app.issues.repository.IssuesRemoteRepository
import app.issues.ui.IssueListViewModel
import links.LinkResolver as LinkHelper
import app.navigation.LoginFlowFactory as LoginFlow
import app.maps.MapControllerFactory
import app.network.ApiClientFactory
import app.di2.GsonFactory
import app.di2.PrimitiveBoxes as NetworkModule
import app.di2.switchingFactory as SwitchingFactory
import app.di2.ServiceManagerFactory as TrialEligibilityServiceFactory
import app.pages.ArticlesListView
import app.pages.BookmarksView
import app.pages.IssuePagesView
import app.pages.PageFlowView
import app.pages.ThumbnailsView
import app.pages.navigation.PageNavigator
import app.pages.navigation.PageViewer
import app.providers.AppConfiguration
import app.providers.AppStateMonitorFactory
import app.providers.contextHolder as ContextHolderProvider
import app.providers.NamedProvider as ContextSwitchingFactory
import app.providers.FeatureSettingsFactory
import app.providers.ContextHelper as GeneralInfo
import app.providers.GeneralInfoFactory
import app.providers.UserSettings
import app.providers.UserSettingsFactory
import app.purchase.PremiumManager
import app.purchase.PremiumManagerFactory
import app.purchase.PurchaseDialogHelper
import app.purchase.PurchaseHandlerFactory
import app.purchase.ReaderService
import app.reader.ReaderControllerFactory
import app.repository.DataRepository
import app.repository.DataRepositoryFactory
import app.requests.RequestHelper
import queue.RequestQueue
import app.services.EventTrackerFactory
import app.services.LifecycleTrackerFactory
import app.services.PurchaseService
import app.services.PurchaseServiceFactory
import app.services.SubscriptionHolderFactory
import session.SessionManager
import app.sessions.SessionManagerFactory
import app.storage.IssueStorage
import app.storage.IssueStorageFactory
import app.toc.TableOfContentsView
import app.dradavo.MyLibraryCatalog as TokenManager
import app.tokens.TokenManagerFactory
import app.user.UserActivityTracker
import app.user.UserActivityTrackerFactory
import app.user.UserLibraryFactory
import checks.ContextValidator
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.analytics.customprofiles.CustomProfileAnalyticsFactory
import com.evsanor.android.deeplinking.DeepLinkRouter
import com.evsanor.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock
import inject.ProviderSet
import inject.Providers
import java.util.Collections

/**
 * appModule, configModule, typeUtils and hostProvider stay as properties. The other five modules
 * are plain constructor parameters that only the field initializers below read. Properties are
 * initialized in declaration order, so each source has to be declared after every source it takes
 * as input.
 */
class AppComponent(
    val appModule: ContextModule,
    val configModule: IssuesModule,
    val typeUtils: TrialEligibilityModule,
    navigationModule: LoginModule,
    val hostProvider: AdvertisementModule,
    sharingUseCaseRegistry: ReaderModule,
    buildInfo: ScreenModule,
    factoryArg: ServicesModule,
    primitiveBoxes: NetworkModule
) :
    ArticleComponent, app.subscriptions.AppComponent {

    /**
     * Left unwrapped and passed as is to many factories. appConfigurationSource below wraps it in
     * a second ContextHolderProvider, and that wrapped source is what the getters hand out as
     * AppConfiguration.
     */
    val appConfigurationProvider = ContextHolderProvider(1, appModule)

    val appConfigurationSource = Providers.create(ContextHolderProvider(0, appConfigurationProvider))

    val generalInfoSource = Providers.create(GeneralInfoFactory(appConfigurationProvider))

    val userSessionSource =
        Providers.create(
            UserSettingsFactory(
                appConfigurationProvider,
                appConfigurationSource,
                generalInfoSource
            )
        )
    /**
     * Authentication feeds the subscription holder, the search repository and loggerSource. inject
     * gives the locator a built instance of it rather than a factory.
     */
    val authenticationSource =
        Providers.create(
            AuthenticationServiceFactory(
                appConfigurationProvider,
                userSessionSource,
                generalInfoSource,
                appConfigurationSource
            )
        )
    val deviceInfoSource = Providers.create(DeviceInfoFactory.InstanceHolder.INSTANCE)

    // The locator's own ServiceManager (its database attached) is handed on, so the graph, My
    // Library and the locator share one; a ServiceManagerFactory would build a second, bare one.
    val serviceManagerSource =
        Providers.create(dagger.internal.InstanceFactory.create(ServiceLocator.getOrCreate(appModule.context).getServiceManager()))

    /**
     * Built only from primitiveBoxes; both the content store and the API client below take it.
     */
    val analyticsSource = Providers.create(GsonFactory(primitiveBoxes))

    /**
     * The content store factory is nested inside the cache factory and has no source of its own,
     * so the store is reached only through networkSource.
     */
    val networkSource =
        Providers.create(
            ContentCacheFactory(
                ContentStoreFactory(
                    appConfigurationProvider,
                    analyticsSource
                )
            )
        )

    val subscriptionSource =
        Providers.create(
            SubscriptionHolderFactory(
                authenticationSource
            )
        )

    /**
     * The purchase service depends on the service manager, the content cache, the configuration
     * and the subscription holder. getPurchaseService, the login flow, the reader controller and
     * locator.purchaseService all read this one source.
     */
    val purchaseSource =
        Providers.create(
            PurchaseServiceFactory(
                serviceManagerSource,
                networkSource,
                appConfigurationSource,
                subscriptionSource
            )
        )

    val billingSource = Providers.create(CatalogConfigFactory(appConfigurationSource))

    /**
     * Holds the BillingRepositoryFactory output. The purchase handler, issue storage, the user
     * library, the billing state and locator.billingRepository all read it.
     */
    val trialEligibilitySource =
        Providers.create(
            BillingRepositoryFactory(billingSource, serviceManagerSource)
        )

    val premiumSource =
        Providers.create(
            PremiumManagerFactory(
                appConfigurationProvider,
                serviceManagerSource
            )
        )

    /**
     * The LoginFlowFactory source. getLoginFlow, getCountryProvider, the device activation dialog
     * and locator.loginFlowProvider all draw on it, and sharingSource wraps it again for the login
     * flow helper.
     */
    val shareSource =
        Providers.create(
            LoginFlowFactory(
                navigationModule,
                appConfigurationProvider,
                appConfigurationSource,
                serviceManagerSource,
                purchaseSource,
                trialEligibilitySource,
                premiumSource
            )
        )

    val sharingSource =
        Providers.create(LoginFlowHelperFactory(navigationModule, appConfigurationSource, shareSource))

    /**
     * Builds the device manager. The region helper factory is made inline and has no source of its
     * own. getDeviceManager, the activation dialog and locator.deviceManager share this source.
     */
    val bookmarkSource =
        Providers.create(
            DeviceManagerFactory(
                userSessionSource,
                generalInfoSource,
                serviceManagerSource,
                RegionHelperFactory(appModule)
            )
        )

    val schedulerSource = Providers.create(TaskSchedulerFactory.InstanceHolder.INSTANCE)

    /**
     * The app state monitor is read by issue storage, feature settings and
     * locator.appStateMonitor, so it must come before the first two.
     */
    val analyticsTrackerSource =
        Providers.create(
            AppStateMonitorFactory(appConfigurationProvider, serviceManagerSource)
        )

    /**
     * The analytics tracker collection below reads issue storage through
     * IssueAnalyticsTrackerFactory, so searchSource, and everything built on it, depends on this
     * source.
     */
    val issuesSource =
        Providers.create(
            IssueStorageFactory(
                appConfigurationProvider,
                trialEligibilitySource,
                appConfigurationSource,
                userSessionSource,
                schedulerSource,
                analyticsTrackerSource
            )
        )

    /**
     * Not wrapped: it is the one collection given to the composite tracker set below.
     */
    val searchModule =
        AnalyticsTrackersFactory(
            appModule,
            IssueAnalyticsTrackerFactory(
                issuesSource
            ),
            appConfigurationSource
        )

    // The composite tracker is built from a set holding only the collection from searchModule.
    val searchSource =
        Providers.create(
            CompositeAnalyticsTrackerFactory(
                ProviderSet(Collections.emptyList(), arrayListOf(searchModule))
            )
        )

    /**
     * The user activity tracker reports through the composite tracker, so it follows searchSource.
     * The user library takes it as an input as well.
     */
    val commentsSource =
        Providers.create(UserActivityTrackerFactory(appConfigurationSource, userSessionSource, searchSource))

    /**
     * getRequestQueue returns this source's object, and issueRequestSource takes it as its last
     * input.
     */
    val reviewSource =
        Providers.create(
            SwitchingFactory(
                appModule,
                appConfigurationProvider,
                1
            )
        )

    val dataSource =
        Providers.create(
            DataRepositoryFactory(
                appConfigurationProvider,
                generalInfoSource,
                serviceManagerSource
            )
        )

    /**
     * accessSource, cookieSource and couponSource are each built from factoryArg plus the
     * unwrapped configuration provider. They back getLibraryManager, getHomeFeedService and
     * getCatalogRepository in that order, and accessSource also feeds the deep link router and
     * link handler.
     */
    val accessSource = Providers.create(LibraryManagerFactory(factoryArg, appConfigurationProvider))

    val cookieSource = Providers.create(HomeFeedServiceFactory(factoryArg, appConfigurationProvider))

    val couponSource = Providers.create(CatalogRepositoryFactory(factoryArg, appConfigurationProvider))

    /**
     * Read only through locator.searchRepository.
     */
    val notificationSource =
        Providers.create(
            SearchRepositoryFactory(appModule, authenticationSource)
        )

    /**
     * The error reporter feeds only the error handler below, and inject hands that handler to
     * locator.errorHandler as a built instance.
     */
    val hotspotSource = Providers.create(ErrorReporterFactory(appConfigurationSource))

    val articleSource =
        Providers.create(ErrorHandlerFactory(appModule, hotspotSource))

    /**
     * imageSource and the ReaderRepository entry both build on this reader service. inject also
     * sets locator.readerService from it eagerly.
     */
    val readerSource =
        Providers.create(ReaderServiceFactory(appModule, appConfigurationProvider, serviceManagerSource))

    /**
     * The connectivity helper is built from appModule alone. getConnectivityHelper, the request
     * helper, catalogSource and the NetworkState entry all read it.
     */
    val requestHelperSource =
        Providers.create(ConnectivityHelperFactory(appModule))

    /**
     * The request helper. getRequestHelper, getArticleRepository and getFileStorage return it, and
     * catalogSource, themeSource and getIssuesRemoteRepository build on it.
     */
    val issueRequestSource =
        Providers.create(
            RequestHelperFactory(
                appModule,
                appConfigurationProvider,
                requestHelperSource,
                reviewSource
            )
        )

    val contentSource =
        Providers.create(
            SessionManagerFactory(
                appConfigurationProvider,
                appConfigurationSource,
                serviceManagerSource
            )
        )

    /**
     * Left unwrapped; its only reader is the reader controller factory on the next field.
     */
    val dqSource =
        ReaderSettingsFactory(sharingUseCaseRegistry, appConfigurationSource)

    /**
     * inject builds the reader controller eagerly and stores the instance in
     * locator.readerController.
     */
    val pageSource =
        Providers.create(ReaderControllerFactory(dqSource, purchaseSource, searchSource))

    /** The direct links of shares: the sharing use case the configuration picks. */
    val shareRequestSource =
        app.di.SharingUseCaseProvider(sharingUseCaseRegistry, appConfigurationSource as dagger.internal.Factory<AppConfiguration>)

    /**
     * Left unwrapped and passed only into the purchase handler factory.
     */
    val storeModule = ContextSwitchingFactory(appConfigurationProvider, 0)

    val adsSource =
        Providers.create(
            ApiClientFactory(
                primitiveBoxes,
                appConfigurationProvider,
                generalInfoSource,
                analyticsSource
            )
        )

    /**
     * Its only reader is the purchase handler, through pushSource.
     */
    val offlineSource =
        Providers.create(
            SwitchingFactory(
                primitiveBoxes,
                adsSource,
                0
            )
        )

    /**
     * Kept unwrapped as pushSource and wrapped once as pushHandlerSource. inject reads the wrapped
     * one.
     */
    val pushSource =
        PurchaseHandlerFactory(
            storeModule,
            offlineSource,
            serviceManagerSource,
            trialEligibilitySource
        )

    val pushHandlerSource = Providers.create(pushSource)

    /**
     * Backs getTokenManager and getDownloadBus, the deep link router, the link handler and
     * locator.myLibraryCatalogProvider.
     */
    val tokenSource =
        Providers.create(TokenManagerFactory(serviceManagerSource, 0))

    val imageSource =
        Providers.create(ImageLoaderFactory(appConfigurationProvider, readerSource))

    /**
     * Two navigator sources are built from the same inputs. getPageNavigator returns this default
     * one, while the page views and locator.pageNavigator take sessionSource.
     */
    val userProfileSource =
        Providers.create(DefaultPageNavigatorFactory(buildInfo, appConfigurationProvider))

    /**
     * Every inject method that sets pageNavigator reads this source.
     */
    val sessionSource =
        Providers.create(PageNavigatorFactory(buildInfo, appConfigurationProvider))

    /** The feeds' preview layout manager, for the display less its status bar; inject hands it to the locator. */
    @Suppress("UNCHECKED_CAST")
    val previewLayoutSource = Providers.create(
        app.di.ScreenSizeProviderFactory(buildInfo, appConfigurationProvider as dagger.internal.Factory<android.content.Context>)
    )

    /**
     * Left unwrapped; its only reader is the map controller factory.
     */
    val linkSource =
        BillingStateFactory(
            trialEligibilitySource
        )

    val mapSource =
        Providers.create(MapControllerFactory(linkSource))

    val listSource =
        Providers.create(
            UserLibraryFactory(
                trialEligibilitySource,
                issuesSource,
                appConfigurationSource,
                commentsSource
            )
        )

    /**
     * One reading settings source is shared by both comments fragments, the article tools block,
     * the table of contents and locator.readingSettings.
     */
    val preferenceSource =
        Providers.create(ReadingSettingsFactory.InstanceHolder.INSTANCE)

    /**
     * The same comments service source serves AddCommentView and BaseCommentsThreadView.
     */
    val commentsThreadSource =
        Providers.create(
            CommentsServiceFactory(
                serviceManagerSource
            )
        )

    val articleToolsSource =
        Providers.create(CommentsFormatterFactory.InstanceHolder.INSTANCE)

    /**
     * An unwrapped advertisement framework factory over hostProvider and the configuration. inject
     * gives it to the locator, while views go through getAdvertisementFramework instead.
     */
    val mediaSource =
        AdvertisementFrameworkFactory(
            hostProvider,
            appConfigurationSource
        )

    val lifecycleSource = Providers.create(LifecycleTrackerFactory.InstanceHolder.INSTANCE)

    val eventSource = Providers.create(EventTrackerFactory.InstanceHolder.INSTANCE)

    /**
     * CombinedFactory appears twice with different inputs. Here it takes appModule and
     * authentication and feeds the content manager. As catalogSource it takes the two request
     * helpers and feeds the issue repository.
     */
    val loggerSource = Providers.create(CombinedFactory(appModule, authenticationSource))

    val flowSource = Providers.create(ContentManagerFactory(loggerSource))

    val profileSource =
        Providers.create(CustomProfileAnalyticsFactory(appConfigurationProvider))

    val catalogSource =
        Providers.create(CombinedFactory(issueRequestSource, requestHelperSource))

    /**
     * These four InstanceHolder singletons are the mapper inputs of the issue repository below,
     * passed in this order after catalogSource.
     */
    val billingProviderSource = Providers.create(DataMapperFactory.InstanceHolder.INSTANCE)

    val offerSource = Providers.create(IssueNodeMapperFactory.InstanceHolder.INSTANCE)

    val priceSource = Providers.create(PageNodeMapperFactory.InstanceHolder.INSTANCE)

    val regionSource = Providers.create(ArticleNodeMapperFactory.InstanceHolder.INSTANCE)

    /**
     * The issue repository reaches injectIssueListViewModel and locator.issueRepository.
     */
    val deepLinkSource =
        Providers.create(
            IssueRepositoryFactory(
                catalogSource,
                billingProviderSource,
                offerSource,
                priceSource,
                regionSource
            )
        )

    val featureSource =
        Providers.create(
            FeatureSettingsFactory(
                appConfigurationProvider,
                appConfigurationSource,
                analyticsTrackerSource
            )
        )

    /**
     * Takes the same configuration, token and library sources that injectDeepLinkActivity passes
     * to its DeepLinkRouter. The locator receives it as deepLinkProvider.
     */
    val localeSource =
        LinkHandlerFactory(appConfigurationSource, tokenSource, accessSource)

    /**
     * Access data built over the request helper. It is the first input of the issue access
     * repository.
     */
    val themeSource =
        Providers.create(AccessDataSourceFactory(issueRequestSource))

    /**
     * Left unwrapped; its only reader is the issue access repository.
     */
    val shareSessionSource =
        TrialEligibilityServiceFactory(typeUtils, serviceManagerSource)

    val mapperSource = Providers.create(AccessStatusMapperFactory.InstanceHolder.INSTANCE)

    val trialSource =
        Providers.create(
            IssueAccessRepositoryFactory(
                themeSource,
                deviceInfoSource,
                shareSessionSource,
                mapperSource,
                appConfigurationSource
            )
        )

    /**
     * Each call runs appModule's context through ContextValidator.validate before returning it.
     * The lazily built StringResolver, ContextHolder and BundleSyncManager get their context
     * through this method.
     */
    override fun getContext(): Context {
        val context = appModule.context
        ContextValidator.validate(context)
        return context
    }

    override fun getConnectivityHelper(): ConnectivityHelper {
        return requestHelperSource.get()
    }

    override fun getUserSettings(): UserSettings {
        return userSessionSource.get()
    }

    override fun getGeneralInfo(): GeneralInfo {
        return generalInfoSource.get()
    }

    override fun injectCommentsListFragment(fragment: CommentsListFragment) {
        fragment.readingSettings = preferenceSource.get()
    }

    override fun getDataRepository(): DataRepository {
        return dataSource.get()
    }

    override fun injectIssuePagesView(view: IssuePagesView) {
        view.pageNavigator = sessionSource.get()
    }

    /**
     * Builds a new DeepLinkRouter, with a new LinkHelper, for every activity injected. The
     * configuration, token manager and library manager come from the shared sources.
     */
    override fun injectDeepLinkActivity(activity: DeepLinkActivity) {
        activity.deepLinkRouter = DeepLinkRouter(appConfigurationSource.get(), tokenSource.get(), accessSource.get(), LinkHelper())
    }

    override fun getReaderService(): ReaderService {
        return readerSource.get()
    }

    /**
     * getTrialEligibilityService constructs a new instance on each call, so every view model gets
     * its own eligibility service over the shared service manager. The two repositories come from
     * sources.
     */
    override fun injectIssueListViewModel(viewModel: IssueListViewModel) {
        viewModel.trialEligibilityService = getTrialEligibilityService()
        viewModel.issueAccessRepository = trialSource.get()
        viewModel.issueRepository = deepLinkSource.get()
    }

    override fun injectThumbnailsView(view: ThumbnailsView) {
        view.pageNavigator = sessionSource.get()
    }

    override fun injectPageFlowView(view: PageFlowView) {
        view.pageNavigator = sessionSource.get()
    }

    override fun getPurchaseService(): PurchaseService {
        return purchaseSource.get()
    }

    override fun injectAddCommentView(view: AddCommentView) {
        view.commentsService = commentsThreadSource.get()
    }

    override fun getUserActivityTracker(): UserActivityTracker {
        return commentsSource.get()
    }

    override fun injectSharingPanel(panel: SharingPanel) {
        panel.userSettings = userSessionSource.get()
        panel.analyticsTracker = searchSource.get()
    }

    override fun injectArticleToolsBlock(block: ArticleToolsBlock) {
        block.readingSettings = preferenceSource.get()
        block.appConfiguration = appConfigurationSource.get()
        block.userSettings = userSessionSource.get()
        block.serviceManager = serviceManagerSource.get()
    }

    override fun getAuthenticationService(): AuthenticationService {
        return authenticationSource.get()
    }

    override fun getRequestHelper(): RequestHelper {
        return issueRequestSource.get()
    }

    /**
     * Fields set with Providers.asFactory are resolved whenever the locator asks for them. Fields
     * set with get() are built now, during this call, so their whole chain of sources is built
     * here too.
     */
    fun inject(locator: ServiceLocator) {
        val context = appModule.context
        ContextValidator.validate(context)
        locator.context = context
        locator.userSettingsProvider = Providers.asFactory(userSessionSource)
        locator.authenticationService = authenticationSource.get()
        locator.myLibraryCatalogProvider = Providers.asFactory(tokenSource)
        locator.dataRepository = Providers.asFactory(dataSource)
        locator.advertisementFrameworkProvider = Providers.asFactory(mediaSource)
        locator.taskScheduler = Providers.asFactory(schedulerSource)
        locator.appConfigProvider = Providers.asFactory(appConfigurationSource)
        locator.lifecycleTracker = Providers.asFactory(lifecycleSource)
        locator.eventTracker = Providers.asFactory(eventSource)
        locator.loginFlowProvider = Providers.asFactory(shareSource)
        locator.loginFlowHelper = Providers.asFactory(sharingSource)
        // Reads locator.localStore as it stands at this point, and nothing in this method assigns
        // it, so the locator must already hold it.
        locator.syncManager = app.catalog5.ShareController(shareRequestSource.get(), locator.localStore, searchSource.get())
        locator.purchaseService = Providers.asFactory(purchaseSource)
        locator.subscriptionHolder = Providers.asFactory(subscriptionSource)
        locator.searchRepository = Providers.asFactory(notificationSource)
        locator.contentManager = Providers.asFactory(flowSource)
        locator.analyticsTracker = searchSource.get()
        locator.errorHandler = articleSource.get()
        locator.customProfilesProvider = Providers.asFactory(profileSource)
        locator.mapController = Providers.asFactory(mapSource)
        locator.issueStorage = Providers.asFactory(issuesSource)
        locator.userLibrary = listSource.get()
        locator.generalInfo = generalInfoSource.get()
        // Gives the locator back the ServiceManager that this component took from it at
        // construction.
        locator.serviceManagerProvider = Providers.asFactory(serviceManagerSource)
        locator.billingRepository = Providers.asFactory(trialEligibilitySource)
        locator.deviceManager = Providers.asFactory(bookmarkSource)
        locator.readingSettings = preferenceSource.get()
        locator.issueRepository = Providers.asFactory(deepLinkSource)
        locator.pageNavigator = Providers.asFactory(sessionSource)
        // getCommentsService, injectPageFlow, injectBlockList and injectFooter call tracker.get(),
        // so they resolve through previewLayoutSource once this line has run.
        locator.tracker = Providers.asFactory(previewLayoutSource)
        locator.sessionManager = contentSource.get()
        locator.readerService = readerSource.get()
        locator.purchaseHandler = pushHandlerSource.get()
        locator.premiumManager = Providers.asFactory(premiumSource)
        locator.appStateMonitor = Providers.asFactory(analyticsTrackerSource)
        locator.featureSettings = Providers.asFactory(featureSource)
        locator.deepLinkProvider = Providers.asFactory(localeSource)
        locator.readerController = pageSource.get()
    }

    override fun getServiceManager(): ServiceManager {
        return serviceManagerSource.get()
    }

    override fun injectCommentDetailsFragment(fragment: CommentDetailsFragment) {
        fragment.readingSettings = preferenceSource.get()
    }

    override fun getHomeFeedService(): HomeFeedService {
        return cookieSource.get()
    }

    /**
     * Builds a new TrialEligibilityService on every call over the shared service manager.
     * injectIssueListViewModel and getBookmarkManager both go through this method.
     */
    override fun getTrialEligibilityService(): TrialEligibilityService {
        val serviceManager = serviceManagerSource.get()
        return TrialEligibilityService(serviceManager)
    }

    override fun getDeviceManager(): DeviceManager {
        return bookmarkSource.get()
    }

    override fun getLibraryManager(): LibraryManager {
        return accessSource.get()
    }

    override fun getTokenManager(): TokenManager {
        return tokenSource.get()
    }

    override fun getRequestQueue(): RequestQueue {
        return reviewSource.get()
    }

    /**
     * The advertisement framework is chosen afresh by getAdvertisementFramework for each view.
     * Each view also gets its own PurchaseDialogHelper on the validated application context.
     */
    override fun injectArticleDetailsView(view: ArticleDetailsView) {
        view.advertisementFramework = getAdvertisementFramework()
        view.imageLoader = imageSource.get()
        val context = appModule.context
        ContextValidator.validate(context)
        view.purchaseDialogHelper = PurchaseDialogHelper(context)
        view.readerService = readerSource.get()
        view.mapController = mapSource.get()
        view.sessionManager = contentSource.get()
        view.userLibrary = listSource.get()
    }

    override fun getAnalyticsTracker(): AnalyticsTracker {
        return searchSource.get()
    }

    override fun getSessionManager(): SessionManager {
        return contentSource.get()
    }

    override fun injectBookmarksView(view: BookmarksView) {
        view.pageNavigator = sessionSource.get()
    }

    override fun injectArticlesListView(view: ArticlesListView) {
        view.pageNavigator = sessionSource.get()
    }

    /**
     * Reads the configuration on every call. With advertising.enabled true it returns
     * hostProvider.alternativeFramework, otherwise standardFramework. The chosen framework passes
     * through ContextValidator.validate before it is returned.
     */
    override fun getAdvertisementFramework(): AdvertisementFramework {
        val appConfiguration = appConfigurationSource.get()
        val module = hostProvider
        val framework = if (appConfiguration.advertising.enabled) module.alternativeFramework else module.standardFramework
        ContextValidator.validate(framework)
        return framework
    }

    override fun getLoginFlow(): LoginFlow {
        return shareSource.get()
    }

    override fun getPageNavigator(): PageNavigator {
        return userProfileSource.get()
    }

    override fun injectPageViewer(viewer: PageViewer) {
        viewer.commentsFormatter = articleToolsSource.get()
    }

    override fun injectBaseCommentsThreadView(view: BaseCommentsThreadView) {
        view.commentsService = commentsThreadSource.get()
        view.appConfiguration = appConfigurationSource.get()
    }

    override fun getImageLoader(): ImageLoader {
        return imageSource.get()
    }

    override fun getPremiumManager(): PremiumManager {
        return premiumSource.get()
    }

    override fun injectTableOfContentsView(view: TableOfContentsView) {
        view.readingSettings = preferenceSource.get()
        view.appConfiguration = appConfigurationSource.get()
    }

    override fun getAppConfiguration(): AppConfiguration {
        return appConfigurationSource.get()
    }

    override fun getCatalogRepository(): CatalogRepository {
        return couponSource.get()
    }

    override fun getIssueStorage(): IssueStorage {
        return issuesSource.get()
    }

    /**
     * Builds a fresh data source and repository, with new XML mappers, on every call. The data
     * source takes the configuration, request helper, general info and validated context, in that
     * order.
     */
    override fun getIssuesRemoteRepository(): IssuesRemoteRepository {
        val appConfiguration = appConfigurationSource.get()
        val context = appModule.context
        ContextValidator.validate(context)
        val generalInfo = generalInfoSource.get()
        val requestHelper = issueRequestSource.get()
        val dqDataSource = DqDataSource(appConfiguration, requestHelper, generalInfo, context)
        return IssuesRemoteRepository(dqDataSource, XmlNodeToGetIssuesMapper(), XmlNodeToIssueAccessStatusMapper())
    }

    override fun injectDeviceActivationDialog(dialog: DeviceActivationDialog) {
        dialog.deviceManager = bookmarkSource.get()
        dialog.serviceManager = serviceManagerSource.get()
        dialog.generalInfo = generalInfoSource.get()
        dialog.userSettings = userSessionSource.get()
        dialog.loginFlow = shareSource.get()
    }

    // The core component's entries (app.di.AppComponent and ArticleComponent), each on the source
    // above that gives its type, or on the service locator's objects for those it holds.

    /** One StringResolver, BundleSyncManager and ContextHolder on the validated context, asked on first use. */
    private val stringResolverSource = Providers.create(javax.inject.Provider { app.ui2.StringResolver(getContext()) })

    private val contextHolderSource = Providers.create(javax.inject.Provider { app.ui2.ContextHolder(getContext()) })

    /**
     * The lambda runs only when the source's get runs, so ServiceLocator.getInstance() and
     * serviceHub are read then, not during construction.
     */
    private val bundleSyncSource = Providers.create(javax.inject.Provider {
        bundle.sync.BundleSyncManager(getContext(), ServiceLocator.getInstance().serviceHub)
    })

    /**
     * configUpdater.get() is likewise read only when the source is asked, so the locator must
     * exist by then.
     */
    private val remoteConfigSource = Providers.create(javax.inject.Provider {
        app.remoteconfig.RemoteConfig(ServiceLocator.getInstance().configUpdater.get())
    })

    private val networkStateSource = Providers.create(javax.inject.Provider { app.network.NetworkState(requestHelperSource.get()) })

    private val readerRepositorySource = Providers.create(javax.inject.Provider { app.data.ReaderRepository(readerSource.get()) })

    private val articleInfoSource = Providers.create(javax.inject.Provider {
        app.presenter.ArticleInfo(appConfigurationSource.get(), userSessionSource.get(), searchSource.get())
    })

    /** The registration info (ContextHelper), as the account and billing graphs read it. */
    override fun getDataManager(): GeneralInfo = generalInfoSource.get()

    /**
     * getSettingsStore reads the same user settings source as getUserSettings. getAppPreferences
     * reads the same general info source as getDataManager and getGeneralInfo.
     */
    override fun getSettingsStore(): UserSettings = userSessionSource.get()

    override fun getAppPreferences(): GeneralInfo = generalInfoSource.get()

    override fun getRemoteConfig(): app.remoteconfig.RemoteConfig = remoteConfigSource.get()

    /**
     * Entries that read ServiceLocator.getInstance() return whatever the locator holds at the
     * moment of the call. This component reads serviceHub, localStore, databaseHelper,
     * authorizationManager, pushManager and mirovikController but never sets them.
     */
    override fun getLicenseManager(): app.catalog3.ServiceStateManager = ServiceLocator.getInstance().serviceHub

    override fun getSubscriptionManager(): app.storage.LocalStoreContract = ServiceLocator.getInstance().localStore

    override fun getSearchService(): app.presenter.ArticleInfo = articleInfoSource.get()

    override fun getAppSettings(): app.ui2.DatabaseHelper = ServiceLocator.getInstance().databaseHelper

    /** The billing graph's request helper: the one getRequestHelper gives. */
    override fun getArticleRepository(): requests.DataSource = issueRequestSource.get()

    override fun getPressReaderApp(): ServiceManager = serviceManagerSource.get()

    /**
     * Each call makes a new TrialEligibilityService through getTrialEligibilityService.
     */
    override fun getBookmarkManager(): TrialEligibilityService = getTrialEligibilityService()

    override fun getNewsStore(): app.authorization.AuthorizationManager = ServiceLocator.getInstance().authorizationManager

    override fun getLocalStore(): app.ui2.StringResolver = stringResolverSource.get()

    override fun getDownloadBus(): TokenManager = tokenSource.get()

    override fun getReaderRepository(): app.data.ReaderRepository = readerRepositorySource.get()

    /**
     * The same composite tracker that getAnalyticsTracker returns.
     */
    override fun getCacheManager(): AnalyticsTracker = searchSource.get()

    override fun getNetworkState(): app.network.NetworkState = networkStateSource.get()

    override fun getCountryProvider(): LoginFlow = shareSource.get()

    /**
     * Resolves through locator.tracker. That field comes from this component only after
     * inject(ServiceLocator) has set it from previewLayoutSource.
     */
    override fun getCommentsService(): preview.ArticlePreviewLayoutManager = ServiceLocator.getInstance().tracker.get()

    override fun getAnalytics(): bundle.sync.BundleSyncManager = bundleSyncSource.get()

    override fun getMediaPlayer(): app.catalog3.ProviderRegistry = ServiceLocator.getInstance().pushManager

    override fun getAccountService(): AppConfiguration = appConfigurationSource.get()

    override fun getConfigProvider(): app.ui2.ContextHolder = contextHolderSource.get()

    override fun getCrashReporter(): app.mirovik.MirovikController = ServiceLocator.getInstance().mirovikController

    /** The request helper, as the billing graph's file store reads it. */
    override fun getFileStorage(): requests.DataSource = issueRequestSource.get()

    // The same views under the names the article graph uses.

    override fun injectAddComment(target: AddCommentView) = injectAddCommentView(target)

    override fun injectArticleDetails(target: ArticleDetailsView) = injectArticleDetailsView(target)

    override fun injectThreadView(target: BaseCommentsThreadView) = injectBaseCommentsThreadView(target)

    override fun injectArticleTools(target: ArticleToolsBlock) = injectArticleToolsBlock(target)

    /** The settings cache keeps the composite tracker and the user's settings. */
    override fun injectSearchView(target: app.ui2.SettingsCache) {
        target.syncState = searchSource.get()
        target.settings = userSessionSource.get()
    }

    /** The category and profile feeds lay their cards out with the locator's preview layout manager. */
    override fun injectPageFlow(target: feed.CategoryFeed) {
        target.imageResolver = ServiceLocator.getInstance().tracker.get()
    }

    override fun injectBlockList(target: feed.SocialProfileFeed) {
        target.imageResolver = ServiceLocator.getInstance().tracker.get()
    }

    /** The device authorizer signs in with the account's authorization, settings and services. */
    override fun injectFeedView(target: app.authorization.DeviceAuthorizer) {
        // authApi and connectivity are read from the locator at call time. The context helper,
        // service manager and preferences come from this component's sources.
        val locator = ServiceLocator.getInstance()
        target.authApi = locator.authorizationManager
        target.contextHelper = generalInfoSource.get()
        target.connectivity = locator.serviceReachability
        target.serviceManager = serviceManagerSource.get()
        target.preferences = userSessionSource.get()
    }

    // These targets take nothing from this graph: their fields are set by their own screens.

    override fun injectShareDialog(target: app.dialogs.ActionSheetDialog) {}

    override fun injectComments(target: app.collections.sync.LocalCollectionLoader) {}

    override fun injectToolbar(target: feed.FeedToolbar) {}

    override fun injectMediaPanel(target: app.preview.MediaPanelView) {}

    override fun injectFlowPanel(target: feed.FlowPanel) {}

    /** The top-news feed resolves its cards' images with the locator's preview layout manager. */
    override fun injectFooter(target: feed.TopNewsFeed) {
        target.imageResolver = ServiceLocator.getInstance().tracker.get()
    }

    override fun injectSettingsView(target: app.analytics3.SettingsView) {}

    override fun injectNavigationBar(target: app.reading.listeners.ElnoLiaWindow) {}

    override fun injectCommentsView(target: app.collections.sync.PageSetCollectionLoader) {}

}
