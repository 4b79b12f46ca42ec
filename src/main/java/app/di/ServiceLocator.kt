package app.di

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.IntentFilter
import app.ads.AdvertisementFramework
import app.catalog.SyncService
import navigation.NavigationBarPresenter
import app.analytics3.CompositeAnalyticsTracker
import preview.ArticlePreviewLayoutManager
import app.authorization.AuthorizationManager
import app.books.BookDao
import app.books.LibraryStore
import app.storage.LocalStoreContract
import app.books.StatsHelper
import bus.EventBus
import app.catalog.IssueDatesRequest
import app.catalog2.CatalogManager2
import app.catalog2.CatalogRefreshConsumer
import app.catalog2.CatalogUiRefreshConsumer
import app.catalog2.LibraryHolder
import app.catalog3.NewsSource
import app.catalog3.ProviderRegistry
import app.catalog3.ServiceStateManager
import app.catalog5.ShareController
import app.collections.store.CollectionRepository
import app.database.DatabaseOpener
import app.downloading.DownloadServiceApi
import app.downloading.DownloadServiceClient
import app.errors.ErrorCallback
import app.events.LoginRequestEvent as CatalogRefreshEvent
import app.events.UiRefreshEvent
import app.files.DefaultRichMediaLinkExtender
import app.files.RichMediaLinkExtender
import app.providers.ContextHelper
import app.mirovik.MirovikController
import app.issue.IdleAwareActivity
import app.dradavo.MyLibraryCatalog
import app.logging.LoggingTree
import app.navigation.LoginFlowFactory as LoginFlow
import app.navigation.LoginFlowFactory
import app.mylibrary.IssueLoader
import app.preferences.PreferenceHelper
import app.presenter.MainPresenter
import app.profile.ProfileStore
import app.providers.AppConfiguration
import app.providers.ContextServices
import app.providers.CoreServices
import app.providers.SettingsHolder
import app.providers.UserSettings
import app.registry.ServiceRegistry
import app.search.SearchDatabase
import app.ui2.DatabaseHelper
import app.ui2.DialogFactory
import app.ui2.NetworkChangeReceiver
import app.ui2.NetworkUtils
import app.ui2.OrderHelper
import app.ui2.ServiceReachability
import app.ui2.StorageStateReceiver
import app.ui2.StorageUtils
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.core.analytics.customprofiles.CustomProfileAnalytics
import com.evsanor.android.deeplinking.DeepLinkRouter
import app.di.CrashHandler as ChainedExceptionHandler
import app.di.RxErrorHandler as GlobalErrorHandler
import com.google.android.gms.security.ProviderInstaller
import java.security.NoSuchAlgorithmException
import javax.net.ssl.SSLContext

/**
 * Process-wide holder of providers and shared objects. Its constructor also installs logging,
 * crash handling, storage and network receivers, and server paths. Any lateinit property read
 * before assignment throws UninitializedPropertyAccessException.
 */
class ServiceLocator(context: Context) {

    companion object {

        /**
         * The singleton keeps a Context for the whole process, so the static-field lint warning is
         * suppressed.
         */
        @SuppressLint("StaticFieldLeak")
        @JvmStatic
        lateinit var instance: ServiceLocator
            @JvmName("currentInstance") get
            private set

        /**
         * Callers use the result without a null check, so reading it before [init] or
         * [getOrCreate] throws UninitializedPropertyAccessException, as the lateinit members do.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ServiceLocator = instance

        /**
         * Synchronized, so concurrent first callers build only one instance. Once an instance
         * exists, the context given to later calls is ignored.
         */
        @JvmStatic
        @Synchronized
        fun getOrCreate(context: Context): ServiceLocator {
            if (!this::instance.isInitialized) {
                instance = ServiceLocator(context)
            }
            return instance
        }

        /** The same instance as [getInstance]; the reader and publication screens call it so. */
        @JvmStatic
        fun get(): ServiceLocator = getInstance()

        /**
         * Start-up entry of AppInitializer (once per application start): builds a new locator for
         * the application before the component is built and injects into it.
         */
        @JvmStatic
        fun init(context: Context): ServiceLocator = ServiceLocator(context).also {
            instance = it
            com.evsanor.android.core.net.ApiRequestBuilder.clearCache()
        }

        /** The built locator, as AppInitializer hands it to the start-up tasks (AppStartup). */
        @JvmStatic
        val startup: ServiceLocator
            get() = getInstance()
    }

    lateinit var appConfigProvider: dagger.Lazy<AppConfiguration>

    lateinit var pushManagerProvider: dagger.Lazy<ProviderRegistry>

    lateinit var authorizationManagerProvider: dagger.Lazy<AuthorizationManager>

    lateinit var mirovikControllerProvider: dagger.Lazy<MirovikController>

    lateinit var myLibraryCatalogProvider: dagger.Lazy<MyLibraryCatalog>

    lateinit var loginFlowProvider: dagger.Lazy<LoginFlow>

    /** The navigation under its factory name: the same handle as [loginFlowProvider] (the graph's router). */
    var loginFlowFactoryProvider: dagger.Lazy<LoginFlowFactory>
        get() = loginFlowProvider
        set(value) {
            loginFlowProvider = value
        }

    lateinit var localStoreProvider: dagger.Lazy<LocalStoreContract>

    lateinit var userSettingsProvider: dagger.Lazy<UserSettings>

    lateinit var eventBusProvider: dagger.Lazy<SearchDatabase>

    lateinit var serviceManagerProvider: dagger.Lazy<ServiceManager>

    lateinit var serviceReachabilityProvider: dagger.Lazy<ServiceReachability>
    lateinit var contextServicesProvider: dagger.Lazy<ContextServices>
    lateinit var coreServicesProvider: dagger.Lazy<CoreServices>
    lateinit var libraryHolderProvider: dagger.Lazy<LibraryHolder>
    lateinit var bookDaoProvider: dagger.Lazy<BookDao>
    /** The catalog tables beside the newspapers (bundles, latest read dates); it keeps no state, so one serves all. */
    val catalogDaoProvider: dagger.Lazy<dao.CatalogDao> = dagger.internal.DoubleCheck.lazy(javax.inject.Provider { dao.CatalogDao() })
    lateinit var libraryStoreProvider: dagger.Lazy<LibraryStore>
    lateinit var profileStoreProvider: dagger.Lazy<ProfileStore>
    lateinit var newsSource: NewsSource
    lateinit var downloadService: DownloadServiceApi
    lateinit var tracker: dagger.Lazy<ArticlePreviewLayoutManager>
    lateinit var settingsHolder: SettingsHolder
    @get:JvmName("serviceRegistryValue")
    lateinit var serviceRegistry: ServiceRegistry
    lateinit var registry: CollectionRepository

    lateinit var databaseHelper: DatabaseHelper
    lateinit var statsHelperProvider: dagger.Lazy<StatsHelper>
    lateinit var context: Context

    var richMediaLinkExtender: RichMediaLinkExtender = DefaultRichMediaLinkExtender()
    lateinit var advertisementFrameworkProvider: dagger.Lazy<AdvertisementFramework>
    lateinit var dialogFactoryProvider: dagger.Lazy<DialogFactory>
    lateinit var databaseOpenerProvider: dagger.Lazy<DatabaseOpener>
    lateinit var mainPresenter: MainPresenter
    val items = arrayListOf<Any>()
    lateinit var syncManager: ShareController
    lateinit var preferenceHelperProvider: dagger.Lazy<PreferenceHelper>
    lateinit var shareHelper: CompositeAnalyticsTracker
    lateinit var analyticsHelper: ErrorCallback
    lateinit var deepLinkProvider: dagger.Lazy<DeepLinkRouter>
    lateinit var customProfilesProvider: dagger.Lazy<CustomProfileAnalytics>

    lateinit var settingsStore: ContextHelper

    // The app graph's entries (AppComponent.inject fills them): lazy handles, asked on first use,
    // or values built during the injection.
    lateinit var authenticationService: app.core.AuthenticationService
    lateinit var dataRepository: dagger.Lazy<app.repository.DataRepository>
    lateinit var taskScheduler: dagger.Lazy<app.core.TaskScheduler>
    lateinit var lifecycleTracker: dagger.Lazy<app.services.LifecycleTracker>
    lateinit var eventTracker: dagger.Lazy<app.services.EventTracker>
    lateinit var loginFlowHelper: dagger.Lazy<app.navigation.LoginFlowHelper>
    lateinit var purchaseService: dagger.Lazy<app.services.PurchaseService>
    lateinit var subscriptionHolder: dagger.Lazy<app.services.SubscriptionHolder>
    lateinit var searchRepository: dagger.Lazy<app.search.SearchRepository>
    lateinit var contentManager: dagger.Lazy<app.content.ContentManager>
    lateinit var errorHandler: ErrorCallback
    lateinit var mapController: dagger.Lazy<app.maps.MapController>
    lateinit var issueStorage: dagger.Lazy<app.storage.IssueStorage>
    lateinit var userLibrary: app.user.UserLibrary
    lateinit var generalInfo: ContextHelper
    lateinit var billingRepository: dagger.Lazy<app.core.BillingRepository>
    lateinit var deviceManager: dagger.Lazy<app.device.DeviceManager>
    lateinit var readingSettings: app.comments.ReadingSettings
    lateinit var issueRepository: dagger.Lazy<app.issues.repository.IssueRepository>
    lateinit var pageNavigator: dagger.Lazy<app.pages.navigation.PageNavigator>
    lateinit var sessionManager: session.SessionManager
    lateinit var readerService: app.purchase.ReaderService
    lateinit var purchaseHandler: app.purchase.PurchaseHandler
    lateinit var premiumManager: dagger.Lazy<app.purchase.PremiumManager>
    lateinit var appStateMonitor: dagger.Lazy<app.providers.AppStateMonitor>
    lateinit var featureSettings: dagger.Lazy<app.providers.FeatureSettings>
    lateinit var readerController: app.reader.ReaderController


    /**
     * Builds a new OrderHelper on every call. Most dependencies are resolved now, but
     * customProfilesProvider goes in unresolved. serviceHub must already be assigned.
     */
    fun getDeepLinkHelper(activity: Activity): OrderHelper {

        return OrderHelper(
            activity,
            localStore,
            mirovikControllerProvider.get(),
            appConfigProvider.get(),
            myLibraryCatalogProvider.get(),
            loginFlowFactoryProvider.get(),
            dialogFactoryProvider.get(),
            shareHelper,
            customProfilesProvider,
            pushManager,
            serviceHub
        )

    }

    /**
     * Each call creates a new OrderHelper through getDeepLinkHelper. dialogFactory and
     * myLibraryCatalog are passed as providers, so they are resolved later.
     */
    fun getLibraryHelper(activity: IdleAwareActivity): IssueLoader {
        return IssueLoader(
            activity,
            getDeepLinkHelper(activity),
            loginFlowFactoryProvider.get(),
            dialogFactoryProvider,
            myLibraryCatalogProvider
        )
    }

    lateinit var serviceHub: ServiceStateManager

    /**
     * These getters call the provider on each read, so whether they return the same object depends
     * on that provider.
     */
    @get:JvmName("appConfigValue")
    val appConfig: AppConfiguration
        get() = appConfigProvider.get()

    @get:JvmName("pushManagerValue")
    val pushManager: ProviderRegistry
        get() = pushManagerProvider.get()

    val authorizationManager: AuthorizationManager
        get() = authorizationManagerProvider.get()

    @get:JvmName("mirovikControllerValue")
    val mirovikController: MirovikController
        get() = mirovikControllerProvider.get()

    @get:JvmName("myLibraryCatalogValue")
    val myLibraryCatalog: MyLibraryCatalog
        get() = myLibraryCatalogProvider.get()

    /** The services the settings' storage move reads (MoveNewspaperJob): this locator's. */
    val serviceProvider: ServiceLocator
        get() = this

    /** The service whose catalog the screens list (the publications picker reloads it): the current one. */
    val catalogId: com.evsanor.android.core.Service?
        get() = serviceManager.currentService

    /** The issues kept on the device, which a storage move carries to the new folder. */
    val newspaperStorage: MyLibraryCatalog
        get() = myLibraryCatalog

    val loginFlow: LoginFlow
        get() = loginFlowProvider.get()

    @get:JvmName("loginFlowFactoryValue")
    val loginFlowFactory: LoginFlowFactory
        get() = loginFlowFactoryProvider.get()


    @get:JvmName("localStoreValue")
    val localStore: LocalStoreContract
        get() = localStoreProvider.get()


    val searchDatabase: SearchDatabase
        get() = eventBusProvider.get()

    @get:JvmName("serviceManagerValue")
    val serviceManager: ServiceManager
        get() = serviceManagerProvider.get()

    val serviceReachability: ServiceReachability
        get() = serviceReachabilityProvider.get()


    @get:JvmName("dialogFactoryValue")
    val dialogFactory: DialogFactory
        get() = dialogFactoryProvider.get()

    fun getUserSettings(): UserSettings {
        return userSettingsProvider.get()
    }


    init {
        val loggingTree = LoggingTree(context)
        timber.log.Timber.Forest.plant(loggingTree)
        // The current default handler is read before it is replaced, so ChainedExceptionHandler
        // receives it. Swapping these two lines would pass in the new handler instead.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(ChainedExceptionHandler(defaultUncaughtExceptionHandler))
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(GlobalErrorHandler())

        // Smart editions take the application name from the package name
        val packageName = context.packageName
        val packageParts = packageName.split(".")
        val isSmartEdition = context.resources.getBoolean(R.bool.smart_edition)
        // With smart_edition on, "com.example.paper.extra" gives "paper". "com.paper" gives
        // "paper" through last(). With smart_edition off, the name is always "Newsstand".
        val appName = if (isSmartEdition && packageParts.size > 2) {
            packageParts[2]
        } else if (isSmartEdition) {
            packageParts.last()
        } else {
            "Newsstand"
        }
        // Set before StorageUtils.appName and the SharedPreferences file name below read it.
        // Moving it later would give them the previous value.
        AppConfiguration.appName = appName
        // Minified start-up call into a class that is not in the tree and is no library class
        // (obfuscated.tsv: unknown); kept as a comment until what it does is known.
        // f2.b_2.a()

        StorageUtils.appContext = context
        StorageUtils.storageReceiver = StorageStateReceiver()
        val storageFilter = IntentFilter()
        storageFilter.addAction("android.intent.action.MEDIA_MOUNTED")
        storageFilter.addAction("android.intent.action.MEDIA_UNMOUNTED")
        // Media mount broadcasts carry a file: data URI, so the filter matches them only with this
        // scheme.
        storageFilter.addDataScheme("file")
        // A registration failure is logged and startup continues. The storage list is still
        // updated below.
        try {
            context.registerReceiver(StorageUtils.storageReceiver, storageFilter)
        } catch (e: Exception) {
            timber.log.Timber.tag("DataStorage").e(e)
        }
        StorageUtils.refreshStorageState()
        StorageUtils.cacheFolderName = AppConfiguration.appName
        // Minified start-up call into a class that is not in the tree and is no library class
        // (obfuscated.tsv: unknown); kept as a comment until what it does is known.
        // r0.c_2.h(context)

        // NetworkUtils fields are filled before the receiver is registered, so they are in place
        // before any broadcast can arrive.
        NetworkUtils.connectedSubject = io.reactivex.subjects.PublishSubject.create()
        NetworkUtils.offlineMode = context.resources.getBoolean(R.bool.offline_mode)
        NetworkUtils.appContext = context
        val mReceiver = NetworkChangeReceiver()
        val intentFilter = IntentFilter("android.net.conn.CONNECTIVITY_CHANGE")
        context.registerReceiver(mReceiver, intentFilter)

        val requestExecutor = IssueDatesRequest.requestExecutor
        IssueDatesRequest.appInfo = UserAgent.of(context)
        val serverPaths = IssueDatesRequest.serverPaths
        // Server modes map a name to a path. "Productive" takes its path from resources.
        serverPaths["Productive"] = context.getString(R.string.server_path)
        serverPaths["test/dq"] = "test/dq/services"
        serverPaths["test/tester"] = "test/tester-dq/services"
        serverPaths["test/qa"] = "test/qa/services"
        // Defaults to "Productive". Only when the debug_mode preference is true is the stored mode
        // used, and a missing key still falls back to "Productive".
        IssueDatesRequest.serverMode = "Productive"
        // The preferences file is named after appName and opened in private mode (0).
        val sharedPreferences = context.getSharedPreferences(AppConfiguration.appName, 0)
        if (sharedPreferences.getBoolean("debug_mode", false)) {
            IssueDatesRequest.serverMode = sharedPreferences.getString("debug_mode.server_mode", "Productive")
        }

        // Without TLS support, try to install an updated security provider
        try {
            // This is a probe only, and the result is discarded. When TLS is missing, the error is
            // logged and a provider install is attempted. If that fails too, it is logged, not
            // thrown.
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            timber.log.Timber.e(e)
            try {
                ProviderInstaller.installIfNeeded(context)
            } catch (e2: Exception) {
                timber.log.Timber.tag("ProviderInstaller").w(e2)
            }
        }

        // Both subscriptions are added to CatalogManager2.disposables and delivered on the same
        // scheduler.
        val disposables = CatalogManager2.lock
        val bus = EventBus.instance
        val catalogRefreshEvents = bus.observe(CatalogRefreshEvent::class.java)
        val scheduler = io.reactivex.schedulers.Schedulers.computation()
        disposables.add(catalogRefreshEvents.observeOn(scheduler).subscribe(CatalogRefreshConsumer()))
        disposables.add(bus.observe(UiRefreshEvent::class.java).observeOn(scheduler).subscribe(CatalogUiRefreshConsumer()))
    }

    /**
     * The application context (the given context when it has none, as under some test hosts).
     * Views, tasks and resources reach it from everywhere, so it is a field for Java callers.
     */
    @JvmField
    val appContext: Context = context.applicationContext ?: context

    /**
     * Start-up of the core objects, after the block above has set AppConfiguration.appName (the
     * settings file that ContextHelper and UserSettings open is named after it): the context,
     * the registration settings, the configuration, the user's settings, the app database and
     * the service manager, which takes its services from that database, and My Library on top
     * of it. The component's injection may replace the providers later.
     */
    init {
        this.context = appContext
        settingsStore = ContextHelper(appContext)
        val configuration = AppConfiguration(appContext)
        appConfigProvider = dagger.Lazy { configuration }
        val settings = UserSettings(appContext, configuration, settingsStore)
        userSettingsProvider = dagger.Lazy { settings }
        databaseHelper = DatabaseHelper(appContext, settings, settingsStore, configuration)
        val manager = ServiceManager(appContext, null, settingsStore, configuration, null)
        manager.attachDatabase(databaseHelper.getDatabase())
        serviceManagerProvider = dagger.Lazy { manager }
        // My Library is built on the service manager the first time it is asked for.
        val libraryCatalog = lazy { MyLibraryCatalog(manager) }
        myLibraryCatalogProvider = dagger.Lazy { libraryCatalog.value }
        val dialogs = DialogFactory()
        dialogFactoryProvider = dagger.Lazy { dialogs }
        // The download service's client: it binds the service on the first start request.
        downloadService = DownloadServiceClient(appContext)
        // The rest of the app-wide objects, each built the first time it is asked for.
        val coreServices = lazyOf { CoreServices(appContext, manager) }
        coreServicesProvider = coreServices
        contextServicesProvider = lazyOf { ContextServices(appContext, configuration, coreServices.get()) }
        pushManagerProvider = lazyOf { ProviderRegistry(appContext, manager) }
        authorizationManagerProvider = lazyOf { AuthorizationManager(settings, settingsStore, manager, sessions.Session()) }
        val reachability = lazyOf { ServiceReachability(syncService, manager) }
        serviceReachabilityProvider = reachability
        mirovikControllerProvider = lazyOf {
            MirovikController(appContext, reachability.get(), configuration, settings, dialogs, coreServices)
        }
        libraryHolderProvider = lazyOf { LibraryHolder() }
        // Made now: it is also the category source of CatalogFilters, which screens read directly.
        val store = app.storage.LocalStore()
        localStoreProvider = lazyOf { store }
        bookDaoProvider = lazyOf { BookDao() }
        libraryStoreProvider = lazyOf { LibraryStore() }
        profileStoreProvider = lazyOf { ProfileStore() }
        statsHelperProvider = lazyOf { StatsHelper() }
        databaseOpenerProvider = lazyOf { DatabaseOpener() }
        preferenceHelperProvider = lazyOf { PreferenceHelper() }
        newsSource = NewsSource()
        // The feeds' preview layout manager: lays cards out for the screen's width and height.
        tracker = lazyOf { ArticlePreviewLayoutManager(appContext, 0, 0) }
        settingsHolder = SettingsHolder(databaseHelper)
        serviceRegistry = ServiceRegistry()
        // The search tables (history, suggestions) in the app database.
        eventBusProvider = lazyOf { SearchDatabase(databaseHelper) }
        registry = app.collections.store.CollectionRepositoryProvider.InstanceHolder.instance.get() as CollectionRepository
        mainPresenter = MainPresenter()
        analyticsHelper = app.errors.CrashReporter(configuration)
        serviceHub = ServiceStateManager(appContext, manager)
    }

    /** A value built on its first get() and kept (the graph's singletons). */
    private fun <T> lazyOf(create: () -> T): dagger.Lazy<T> = dagger.internal.DoubleCheck.lazy(javax.inject.Provider { create() })

    // The members below are other names of the values above; each reads the same backing value.

    fun getAppConfig(): AppConfiguration = appConfig

    @get:JvmName("appConfigurationValue")
    val appConfiguration: AppConfiguration
        get() = appConfig

    fun getAppConfiguration(): AppConfiguration = appConfig

    fun configuration(): AppConfiguration = appConfig

    @get:JvmName("userSettingsValue")
    val userSettings: UserSettings
        get() = getUserSettings()

    fun appSettings(): UserSettings = getUserSettings()

    /** The user's settings; OrderHelper reads the preferred service of an issue from its file. */
    fun getPreferences(): UserSettings = getUserSettings()

    fun getServiceManager(): ServiceManager = serviceManager

    fun serviceManager(): ServiceManager = serviceManager

    val dbHelper: DatabaseHelper
        get() = databaseHelper

    val databaseManager: DatabaseHelper
        get() = databaseHelper

    /** The app database under the name the My Library status listeners read as a field. */
    @JvmField
    val databaseProvider: DatabaseHelper = databaseHelper

    /** The process-wide bus; items post themselves on it when their state changes. */
    @get:JvmName("eventBusValue")
    val eventBus: EventBus
        get() = EventBus

    fun getEventBus(): EventBus = EventBus

    /**
     * The composite tracker under the name the reader, video and book screens use: the same value
     * as [shareHelper], and writing one writes the other.
     */
    var analyticsTracker: CompositeAnalyticsTracker
        get() = shareHelper
        set(value) {
            shareHelper = value
        }

    /** The composite tracker under the name the flow router reports opened collections with. */
    val analytics: CompositeAnalyticsTracker
        get() = shareHelper

    /** The composite tracker under the name the start-up uses to add the launcher's trackers. */
    val trackingService: CompositeAnalyticsTracker
        get() = shareHelper

    /** The sign-in provider registry under the name the start-up registers the providers with. */
    fun getClientConfigRepository(): ProviderRegistry = pushManager

    fun getLoginFlowFactory(): LoginFlowFactory = loginFlowFactory

    fun loginFlowFactory(): LoginFlowFactory = loginFlowFactory

    /** The navigation under the name the flow router opens articles with (its page controller). */
    fun getPageController(): LoginFlowFactory = loginFlowFactory

    /** The login flow factory under the name the screens that open flows and sign-in use. */
    @get:JvmName("cmServiceValue")
    val cmService: LoginFlowFactory
        get() = loginFlowFactory

    fun getCmService(): LoginFlowFactory = loginFlowFactory

    fun getNavigator(): LoginFlowFactory = loginFlowFactory

    /** The navigation under the name the popups open a My Library issue in the reader with. */
    fun getReaderNavigator(): LoginFlowFactory = loginFlowFactory

    fun getMirovikController(): MirovikController = mirovikController

    fun getMyLibraryCatalog(): MyLibraryCatalog = myLibraryCatalog

    /** The issues the device holds (the library), as the radio looks its local copies up. */
    fun getIssueService(): MyLibraryCatalog = myLibraryCatalog

    fun getLibraryCatalog(): MyLibraryCatalog = myLibraryCatalog

    fun getMyLibraryStore(): MyLibraryCatalog = myLibraryCatalog

    fun getPushManager(): ProviderRegistry = pushManager

    fun getLocalStore(): LocalStoreContract = localStore

    fun getDialogFactory(): DialogFactory = dialogFactory

    fun getServiceRegistry(): ServiceRegistry = serviceRegistry

    // Names the screens use for the objects above, and the objects built here on first use.

    /**
     * The app's navigation (opens the home, library, sign-in and deep-link screens): the login
     * flow factory under the names the main screen, the payment, comment and sign-in screens use.
     */
    @get:JvmName("navigationControllerValue")
    val navigationController: LoginFlowFactory
        get() = loginFlowFactory

    fun getNavigationController(): LoginFlowFactory = loginFlowFactory

    fun navigationController(): LoginFlowFactory = loginFlowFactory

    /** The navigation under the name the collection dialogs use to open a deep link. */
    fun router(): LoginFlowFactory = loginFlowFactory

    /** The navigation under the name the download notifications use to build their intents. */
    val intentFactory: LoginFlowFactory
        get() = loginFlowFactory

    /** The mirovik notices not shown yet; the main screen's popup presenter shows them. */
    val popupManager = hotzonepopup.PopupManager()

    /**
     * Hands a result that came as a link (an auth callback) to the screen in front, as the result
     * of the screen it opened.
     */
    val activityResultDispatcher: app.navigation.ActivityResultDispatcher by lazy {
        app.navigation.ActivityResultDispatcher(context)
    }

    /**
     * The main screen's navigation bar, with the app's NavigationBarController (built on the
     * configuration and the navigation router) the first time it is asked for.
     */
    val navigationBarPresenter: NavigationBarPresenter by lazy {
        NavigationBarPresenter(app.navigation.NavigationBarController(appConfig, loginFlowFactory as app.navigation.NavigationRouter))
    }

    /** The local catalog store under the names the catalog, order and library code use. */
    @get:JvmName("tServiceValue")
    val tService: LocalStoreContract
        get() = localStore

    fun getTService(): LocalStoreContract = localStore

    @get:JvmName("catalogValue")
    val catalog: LocalStoreContract
        get() = localStore

    fun getCatalog(): LocalStoreContract = localStore

    fun getCatalogStore(): LocalStoreContract = localStore

    fun getNewspaperCatalog(): LocalStoreContract = localStore

    /**
     * The local catalog store as the catalog search reads it: a lazily read session that the
     * search casts to LocalStoreContract before querying.
     */
    val session: LocalStoreContract
        get() = localStore

    /** My Library under the names the reader, issue, radio and book screens use. */
    @get:JvmName("myLibraryValue")
    val myLibrary: MyLibraryCatalog
        get() = myLibraryCatalog

    fun getMyLibrary(): MyLibraryCatalog = myLibraryCatalog

    fun getLibrary(): MyLibraryCatalog = myLibraryCatalog

    /** My Library as the auto clean-up choice reads it: its collect task drops the old issues. */
    fun getDownloadManager(): MyLibraryCatalog = myLibraryCatalog

    val myLibraryRepository: MyLibraryCatalog
        get() = myLibraryCatalog

    val myLibraryService: MyLibraryCatalog
        get() = myLibraryCatalog

    /** The hotspot (Mirovik) controller under the name the popups use. */
    fun getMiroVikManager(): MirovikController = mirovikController

    /** The hotspot (Mirovik) controller under the name the start-up uses (it gets the device location). */
    fun getHotspotController(): MirovikController = mirovikController

    /** A new issue opener (download, then open) for [activity], as [getLibraryHelper] builds it. */
    fun createIssueOpener(activity: IdleAwareActivity): IssueLoader = getLibraryHelper(activity)

    /** The share controller under the name the gift and campaign items use. */
    val shareController: ShareController
        get() = syncManager

    /** The rich-media link extender under the name the start-up sets (the KYM web link extender). */
    var webLinkExtender: RichMediaLinkExtender
        get() = richMediaLinkExtender
        set(value) {
            richMediaLinkExtender = value
        }

    /** Keeps the remote configuration current; the start-up follows its changes. */
    val configUpdater: dagger.Lazy<app.config.ConfigUpdater> =
        dagger.internal.DoubleCheck.lazy(javax.inject.Provider { app.config.ConfigUpdater(app.config.ConfigUpdater.Source()) })

    /** The server's request queue; the start-up sets it. */
    lateinit var requestQueue: queue.RequestQueue

    /** The app's cache on the device; the start-up sets it. */
    lateinit var cacheManager: app.cache.CacheManager

    /** Problem reporting with the app's configuration and account; the start-up sets it. */
    lateinit var reportingService: app.reporting.ReportingService

    /**
     * The sync handlers the start-up registers (the conflict resolver and the conflict policy
     * listener, both merging), under the locator's lock.
     */
    val handlers = arrayListOf<Any>()

    /** The session over the locator's services: the active one and each one's profile. */
    val serviceSession: app.sessions.ServiceSession by lazy { app.sessions.ServiceSession(serviceManager) }

    /** The rich-media link extender under the name the page view uses. */
    val richMediaLinks: RichMediaLinkExtender
        get() = richMediaLinkExtender

    /** The custom-profile analytics provider under the name the page view uses. */
    val customProfileAnalytics: dagger.Lazy<CustomProfileAnalytics>
        get() = customProfilesProvider

    /** The open page readers' issues, looked up in My Library by issue id. */
    private val openIssues: IssueCache by lazy { IssueCache(myLibraryCatalog) }

    fun issueCache(): IssueCache = openIssues

    /** Reports caught failures to the crash reporting (unless the configuration turns it off). */
    val crashReporter: app.errors.CrashReporter by lazy { app.errors.CrashReporter(appConfig) }

    /** The connected mirovik and the translation prompt's settings. */
    val settings: AppSettings by lazy { AppSettings(mirovikController, settingsStore.preferences) }

    /**
     * The publications of the local catalog as the publication screen queries them: a filter
     * source over the local store (FilterSource's lookups read it).
     */
    private val localNewspapers: app.publications.FilterSource by lazy { object : app.publications.FilterSource {} }

    fun getNewspaperRepository(): app.publications.FilterSource = localNewspapers

    /** The app's configuration under the name the publication screen reads it (sync, library). */
    fun getSettings(): AppConfiguration = appConfig

    /** Following the mirovik while a publication screen is open. */
    fun getSyncManager(): MirovikSync = MirovikSync(mirovikController)

    /** The reader's account: the current service and whether the reader is a subscriber. */
    val accountManager: AccountManager by lazy { AccountManager(serviceManager) }

    fun getUserManager(): AccountManager = accountManager

    /** Builds the service manager and My Library if they are not yet (before a favourites request). */
    fun ensureInitialized() {
        serviceManager
        myLibraryCatalog
    }

    /** The app's own service (the default portal); null when none is registered. */
    val defaultPortal: com.evsanor.android.core.Service?
        get() = serviceManager.getDefaultService()

    /** The page the screen in front shows, for the trackers. */
    val bmService: app.navigation.PageTracker by lazy { app.navigation.PageTracker { analyticsTracker } }

    /** In which view modes the article tools offer translation. */
    val serviceConfig: ServiceConfiguration
        get() = ServiceConfiguration(appConfig)

    /** The navigation under the name the article tools start sign-in with. */
    val loginController: LoginFlowFactory
        get() = loginFlowFactory

    /** Text to speech on the device (the radio reads offline with it). */
    fun getTtsSettings(): TtsSettings = TtsSettings(appContext)

    /** Article impressions in the feeds. */
    val impressionsTrackerProvider: dagger.Lazy<ImpressionsTracker> =
        dagger.internal.DoubleCheck.lazy(javax.inject.Provider { ImpressionsTracker() })

    /** Publication lookups in the local catalog (My Library opening an issue it has no entry of). */
    fun getCatalogService(): CatalogService = CatalogService(localStore)

    /** The bundles and subscriptions of the current service (refreshed when a reader screen comes back). */
    fun getE2Service(): bundle.sync.BundleSyncManager = TitleWeightCalculator.instance.getAnalytics()

    /** Keeps the reading map the flows record (readingmap.ReadingMapCollector, the flows' part). */
    val readingMapCollectorProvider: dagger.Lazy<readingmap.ReadingMapCollector> =
        dagger.internal.DoubleCheck.lazy(javax.inject.Provider { readingmap.ReadingMapCollector() })

    /** The home's publications settings (whether they can be edited). */
    val publicationsSettings: PublicationsSettings
        get() = PublicationsSettings(serviceManager)

    /** The issues the reader has read. */
    fun getReadingHistory(): ReadingHistory = ReadingHistory(settingsStore.preferences)

    /** The articles kept for My Library's issues (the app database's issue_articles table). */
    val issueArticlesRepository: dagger.Lazy<IssueArticlesRepository> =
        dagger.internal.DoubleCheck.lazy(javax.inject.Provider { IssueArticlesRepository(IssueArticlesRepository.Dao(databaseHelper)) })

    /** Pings the services' servers; My Library reads it as a field. */
    @JvmField
    val syncService: SyncService = SyncService(appConfig)
}
