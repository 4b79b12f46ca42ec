/*
 * Builds the app's dependency graphs at startup and publishes them to global holders. The
 * constructor first makes the core AppComponent, stores it in TitleWeightCalculator.instance and
 * injects the service locator. Each later graph (reader, navigation, books, features, magazine,
 * content) reads its core back from that field, so the core must be set first. It then fills the
 * locator's app-wide services, registers sign-in providers, restores the active user's profile,
 * stores a settings flag and sets up the PianoId client. Last it installs the launcher graph and
 * adds the trackers named in params.
 */
package app.di4

import android.content.Context
import android.text.TextUtils
import app.di.ScreenModule
import ads.GoogleAdvertisementFramework as AdFrameworkModule
import app.catalog5.BookmarkCreator
import app.appsflyer.AppsflyerTracker
import app.di.AppComponent2
import app.di2.PrimitiveBoxes
import app.articles.AppComponent2Holder
import app.auth.AuthComponent
import app.auth.AuthFeature
import app.cache.CacheManager
import app.callbacks.IndexedConsumer
import java.util.Objects as NullChecks
import app.collections.MapCapacity
import app.conflicts.ConflictPolicyListener
import app.di.AdvertisementFrameworkPair
import app.di.component.AppComponent
import app.di.ClockProvider
import app.di.ConfigHolder
import app.di.ContextModule
import app.di.GlobalsHolder
import app.di.MirovikControllerModule
import app.di.MirovikHolder
import app.di.LibraryViewModelFactory
import app.di.MagazineComponent
import app.di.MagazineHolder
import app.di.MainNavigationComponent
import app.di.MainNavigationHolder
import app.di.NavigationComponentImpl
import app.di.ReaderComponentImpl
import app.di.ServiceHolder
import app.di.ServiceLocator
import app.di.SharingUseCaseRegistry
import app.di.TitleWeightCalculator
import app.di.TrackingService as TrackerType
import app.di.TypeUtils
import app.di.ViewModelFactoryProvider
import app.di.ViewerConfig
import app.display.DisplaySettings
import bus.EventBus
import app.feed.FeedViewModel
import app.feed.FeedViewModelFactory
import app.catalog3.SwitchConsumer
import app.general.GeneralProvidersModule
import app.identity.IdentityExtension
import app.inject.Memoizer
import app.inject.ProviderMap
import app.kym.KymService
import app.issues.LibraryViewModel
import app.location.DeviceLocationProvider
import app.main.TrackersParams
import app.menu.MenuViewModel
import app.menu.MenuViewModelFactory
import app.modules.NavigationModule
import app.modules.NetworkModule
import app.navfeature.NavigationFeature
import app.navfeature.NavigationFeatureComponent
import okhttp3.HttpUrl as WebAddress
import okhttp3.HttpUrl.Companion.toHttpUrl
import io.piano.android.id.PianoId
import app.notes.NotesViewModel
import app.notes.NotesViewModelFactory
import app.notifications.NotificationChannels
import app.notifications.NotificationEventHandler
import app.oms.CustomerDataModule
import app.oms.OmsModule
import app.oms.OmsModuleComponent
import app.oms.OmsNetworkModule
import app.onboarding.OnboardingComponent
import app.onboarding.OnboardingFeature
import app.profile.ProfileViewModel
import app.profile.ProfileViewModelFactory
import app.providers.ConfigChangeConsumer
import queue.RequestQueue
import app.reader.ReaderViewModel
import app.reader.ReaderViewModelFactory
import app.render.RenderSettings
import app.reporting.ReportingService
import app.search.SearchViewModel
import app.search.SearchViewModelFactory
import app.ui2.AppStartup
import app.ui2.Resource
import app.session.SessionEvent
import app.signin.FacebookLoginProvider
import app.signin.GoogleAccountProvider
import app.signin.GuestAuthProvider
import app.signin.LibraryProviderConfig as LibraryAuthProvider
import app.signin.LibraryAuthProvider as PartnerAuthProvider
import app.signin.SocialAuthProvider
import app.sso.SsoExtension
import app.sessions.ConflictPolicy
import app.sync.ConflictResolver
import app.twitter.TwitterAuthenticator
import app.wiring.IndexedFactory
import com.facebook.FacebookSdk
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import com.evsanor.android.oem.fragment.kym.KymWebLinkExtender

/**
 * All work happens in init; building a second instance repeats every assignment below, replacing
 * the published graphs, and adds the handlers, extensions and trackers again.
 */
class AppInitializer(context: Context, params: TrackersParams) {

    /**
     * Assigned once, from the ContentComponent built near the end of init; init has no early
     * return, so the val is always set when construction finishes.
     */
    val appComponent: ContentComponent

    /** [appComponent] under the name the channels screen reads it. */
    val module: ContentComponent
        get() = appComponent

    /**
     * The static appComponent reads through instance, so it is null until some code stores an
     * AppInitializer in instance.
     */
    companion object {
        @JvmField
        var instance: AppInitializer? = null

        /** The content graph of the running app ([instance]'s); null before the app made it. */
        val appComponent: ContentComponent?
            get() = instance?.appComponent
    }

    init {
        // The locator comes first because the core graph injects it and most later steps read or
        // fill its fields.
        val serviceLocator = ServiceLocator.init(context)
        val contextModule = ContextModule(context)
        val configHolder = ConfigHolder()
        val observableTypeResolver = TypeUtils()
        val httpModule = NavigationModule()
        val advertisementFrameworkPair = AdvertisementFrameworkPair(
            AdFrameworkModule(),
            AdFrameworkModule()
        )
        val blockListModule = ScreenModule()
        val clockModule = ClockProvider()
        val primitiveBoxesModule = PrimitiveBoxes()
        // Besides the modules above, the core graph takes a SharingUseCaseRegistry with one
        // tracker object per TrackerType key.
        val appComponent = AppComponent(
            contextModule,
            configHolder,
            observableTypeResolver,
            httpModule,
            advertisementFrameworkPair,
            SharingUseCaseRegistry(
                mapOf(
                    TrackerType.Appsflyer to AppsflyerTracker(),
                    TrackerType.PressReader to BookmarkCreator(),
                )
            ),
            blockListModule,
            clockModule,
            primitiveBoxesModule
        )
        // Every later graph reads its core from TitleWeightCalculator.instance, so this assignment
        // must come before any of them is built.
        TitleWeightCalculator.instance = appComponent
        // Injection fills the locator before the block below uses its handlers and startup.
        appComponent.inject(serviceLocator)
        // Adding the conflict handler and running startup happen while holding the locator's
        // monitor, so other code locking the same object sees both steps done or neither.
        synchronized(serviceLocator) {
            serviceLocator.handlers.add(ConflictResolver(ConflictPolicy.Merge))
            AppStartup.run(ServiceLocator.startup)
        }

        // View model providers for the reader screens
        val readerCore = TitleWeightCalculator.instance
        // Each dependency object wraps the same readerCore, so all reader view models draw their
        // inputs from the core graph.
        val readerComponent = ReaderComponentImpl()
        readerComponent.libraryViewModelProvider =
            LibraryViewModelFactory(TypeUtils(), ReaderComponentImpl.LibraryDependencies(readerCore))
        readerComponent.feedViewModelProvider = FeedViewModelFactory(ReaderComponentImpl.FeedDependencies(readerCore))
        readerComponent.readerViewModelProvider = ReaderViewModelFactory(
            ReaderComponentImpl.ReaderDependencies(readerCore),
            ReaderComponentImpl.ReaderStateDependencies(readerCore)
        )
        readerComponent.profileViewModelProvider = ProfileViewModelFactory(ReaderComponentImpl.ProfileDependencies(readerCore))
        // Sized from the count of seven entries, matching the seven puts below: library, menu,
        // feed, search, reader, notes and profile.
        val readerViewModelProviders = LinkedHashMap<Class<*>, Any>(MapCapacity.calculate(7))
        val libraryViewModelProvider = readerComponent.libraryViewModelProvider
        // Objects.requireNonNull throws NullPointerException with the message "provider" if a
        // factory was not set, stopping startup here rather than when a screen asks for its view
        // model.
        NullChecks.requireNonNull(libraryViewModelProvider, "provider")
        readerViewModelProviders[LibraryViewModel::class.java] = libraryViewModelProvider
        // Menu, search and notes use shared Holder.INSTANCE objects; the navigation map below
        // reuses these same three objects.
        val menuViewModelProvider = MenuViewModelFactory.Holder.INSTANCE
        readerViewModelProviders[MenuViewModel::class.java] = menuViewModelProvider
        val feedViewModelProvider = readerComponent.feedViewModelProvider
        NullChecks.requireNonNull(feedViewModelProvider, "provider")
        readerViewModelProviders[FeedViewModel::class.java] = feedViewModelProvider
        val searchViewModelProvider = SearchViewModelFactory.Holder.INSTANCE
        readerViewModelProviders[SearchViewModel::class.java] = searchViewModelProvider
        val readerViewModelProvider = readerComponent.readerViewModelProvider
        NullChecks.requireNonNull(readerViewModelProvider, "provider")
        readerViewModelProviders[ReaderViewModel::class.java] = readerViewModelProvider
        val notesViewModelProvider = NotesViewModelFactory.Holder.INSTANCE
        readerViewModelProviders[NotesViewModel::class.java] = notesViewModelProvider
        val profileViewModelProvider = readerComponent.profileViewModelProvider
        NullChecks.requireNonNull(profileViewModelProvider, "provider")
        readerViewModelProviders[ProfileViewModel::class.java] = profileViewModelProvider
        // The factory provider looks up view model providers by class through the map built above.
        readerComponent.viewModelFactoryProvider =
            Memoizer.memoize(ViewModelFactoryProvider(ProviderMap(readerViewModelProviders)))
        // Publishes the reader graph; GlobalsHolder.component is set separately further down.
        GlobalsHolder.instance = readerComponent

        // Each change from the updater's source goes through a SwitchConsumer to a
        // ConfigChangeConsumer built on the same updater.
        val configUpdater = serviceLocator.configUpdater.get()
        val configChanges = configUpdater.source.changes
        configChanges.subscribe(SwitchConsumer(1, ConfigChangeConsumer(configUpdater)))
        // Location is wired only on devices that report the location hardware feature; elsewhere
        // the hotspot controller gets no location provider from here.
        if (serviceLocator.context.packageManager.hasSystemFeature("android.hardware.location")) {
            val hotspotController = serviceLocator.getHotspotController()
            val locationProvider = DeviceLocationProvider(serviceLocator.context)
            hotspotController.locationProvider = locationProvider
            // A fresh location is requested only when the hotspot controller has none yet.
            if (!hotspotController.hasLocation()) {
                locationProvider.requestLocation(hotspotController, false)
            }
        }
        val coreComponent = TitleWeightCalculator.instance
        // A second graph on the same core; it is published to two holders, and its vfp2 factory
        // also backs GlobalsHolder.component and the book details provider further down.
        val appComponent2 = AppComponent2(ConfigHolder(), coreComponent)
        AppComponent2Holder.component = appComponent2
        app.di.GlobalHolder.InstanceHolder.component = appComponent2
        GlobalsHolder.component = app.di.ComponentImpl().also { it.viewModelFactory = appComponent2.vfp2 }

        // View model providers for the navigation screens
        val navigationCore = TitleWeightCalculator.instance
        // Mirrors the reader setup on the navigation core; only the library provider differs,
        // being an IndexedFactory instead of a LibraryViewModelFactory.
        val navigationComponent = NavigationComponentImpl()
        navigationComponent.libraryViewModelProvider =
            IndexedFactory(NavigationComponentImpl.LibraryDependencies(navigationCore), 1)
        navigationComponent.feedViewModelProvider =
            FeedViewModelFactory(NavigationComponentImpl.FeedDependencies(navigationCore))
        navigationComponent.readerViewModelProvider = ReaderViewModelFactory(
            NavigationComponentImpl.ReaderDependencies(navigationCore),
            NavigationComponentImpl.ReaderStateDependencies(navigationCore)
        )
        navigationComponent.profileViewModelProvider =
            ProfileViewModelFactory(NavigationComponentImpl.ProfileDependencies(navigationCore))
        // Same seven keys as the reader map, with the navigation component's own library, feed,
        // reader and profile providers.
        val navigationViewModelProviders = LinkedHashMap<Class<*>, Any>(MapCapacity.calculate(7))
        val navigationLibraryProvider = navigationComponent.libraryViewModelProvider
        NullChecks.requireNonNull(navigationLibraryProvider, "provider")
        navigationViewModelProviders[LibraryViewModel::class.java] = navigationLibraryProvider
        // Menu, search and notes entries are the same objects stored in the reader map.
        navigationViewModelProviders[MenuViewModel::class.java] = menuViewModelProvider
        val navigationFeedProvider = navigationComponent.feedViewModelProvider
        NullChecks.requireNonNull(navigationFeedProvider, "provider")
        navigationViewModelProviders[FeedViewModel::class.java] = navigationFeedProvider
        navigationViewModelProviders[SearchViewModel::class.java] = searchViewModelProvider
        val navigationReaderProvider = navigationComponent.readerViewModelProvider
        NullChecks.requireNonNull(navigationReaderProvider, "provider")
        navigationViewModelProviders[ReaderViewModel::class.java] = navigationReaderProvider
        navigationViewModelProviders[NotesViewModel::class.java] = notesViewModelProvider
        val navigationProfileProvider = navigationComponent.profileViewModelProvider
        NullChecks.requireNonNull(navigationProfileProvider, "provider")
        navigationViewModelProviders[ProfileViewModel::class.java] = navigationProfileProvider
        navigationComponent.viewModelFactoryProvider =
            Memoizer.memoize(ViewModelFactoryProvider(ProviderMap(navigationViewModelProviders)))
        ServiceHolder.instance = navigationComponent

        // The locator gets a new request queue and a cache manager bound to this context.
        serviceLocator.requestQueue = RequestQueue()
        serviceLocator.cacheManager = CacheManager(context)
        // The web link extender is set only when KYM is enabled; the KymService and the extender
        // share the locator's service manager.
        if (serviceLocator.getAppConfiguration().kymConfig.enabled) {
            val kymService = KymService(serviceLocator.getServiceManager())
            serviceLocator.webLinkExtender = KymWebLinkExtender(context, kymService, serviceLocator.getServiceManager())
        }
        // A second handler with the Merge policy, this time a ConflictPolicyListener, added after
        // the graphs exist and outside the lock.
        serviceLocator.handlers.add(ConflictPolicyListener(ConflictPolicy.Merge))
        RenderSettings.configure(DisplaySettings.current())
        serviceLocator.reportingService =
            ReportingService(context, serviceLocator.getAppConfiguration(), serviceLocator.getServiceManager())
        // Channels are registered before the session event subscription below, so they exist by
        // the time any session event reaches the notification handler.
        NotificationChannels.register(context)
        val sessionEvents = EventBus.INSTANCE.listen(SessionEvent::class.java)
        sessionEvents.subscribe(IndexedConsumer(1, NotificationEventHandler(context)))

        // Sign-in providers
        val clientConfigRepository = serviceLocator.getClientConfigRepository()
        // A result of 0 (ConnectionResult.SUCCESS) means Google Play services are present and
        // usable; otherwise Google sign-in is not offered.
        if (com.google.android.gms.common.GoogleApiAvailabilityLight.getInstance().isGooglePlayServicesAvailable(context, com.google.android.gms.common.GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE) == 0) {
            clientConfigRepository.registerProvider(GoogleAccountProvider())
        }
        // TextUtils.isEmpty is true for an empty string, so a build without a Facebook app id
        // registers no Facebook provider.
        if (!TextUtils.isEmpty(context.getString(R.string.facebook_app_id))) {
            val facebookProvider = FacebookLoginProvider()
            facebookProvider.enabled = true
            clientConfigRepository.registerProvider(facebookProvider)
        }
        // The Twitter provider needs its authenticator set before registration; it is created only
        // when the twitter_app_id resource is non-empty.
        if (!TextUtils.isEmpty(context.getString(R.string.twitter_app_id))) {
            val twitterProvider = SocialAuthProvider(
                "twitter",
                context.getString(R.string.auth_twitter),
                context.getString(R.string.onboarding_authorization_twitter)
            )
            twitterProvider.authenticator = TwitterAuthenticator()
            clientConfigRepository.registerProvider(twitterProvider)
        }
        // The library, partner and guest providers are registered on every start, after any
        // conditional providers.
        clientConfigRepository.registerProvider(LibraryAuthProvider(context))
        clientConfigRepository.registerProvider(PartnerAuthProvider("ft", "Financial Times", "Financial Times"))
        clientConfigRepository.registerProvider(GuestAuthProvider())

        val serviceSession = serviceLocator.serviceSession
        val service: Service? = serviceSession.services.getActive()
        // With no active service there is no user, and nothing is published or loaded.
        if (service != null) {
            val userProfile = service.userProfile
            // A cached profile is published at once as a Resource.Success; without one the session
            // loads it, so profile observers get a value either way.
            if (userProfile != null) {
                serviceSession.profileUpdates(service).publish(Resource.Success(userProfile, false))
            } else {
                serviceSession.loadProfile(service)
            }
        }
        val userSettings = serviceLocator.getUserSettings()
        val showOnboardingExperiment = serviceLocator.getAppConfiguration().onboardingExperiment.enabled
        // apply writes the in-memory preferences at once and saves to disk in the background, so
        // the refresh on the next line already sees the new flag.
        userSettings.preferences.edit().putBoolean("show_onboarding_experiment_state", showOnboardingExperiment).apply()
        serviceLocator.getUserSettings().refresh()

        val endpoint = ServiceLocator.getInstance().getAppConfiguration().piano.endpoint
        val aid = ServiceLocator.getInstance().getAppConfiguration().piano.aid
        // The Piano setup runs only when both the endpoint and the aid are non-empty; otherwise no
        // PianoId client is created here.
        if (endpoint.length > 0 && aid.length > 0) {
            FacebookSdk.sdkInitialize(context)
            val pianoCompanion = PianoId.Companion
            // toHttpUrl throws IllegalArgumentException if the configured endpoint is not a valid
            // http or https URL, which would abort startup.
            val endpointBuilder: WebAddress.Builder = endpoint.toHttpUrl().newBuilder()
            val endpointUrl = endpointBuilder.build()
            // Client is created once, guarded by double-checked locking
            if (PianoId.client == null) {
                synchronized(pianoCompanion) {
                    // The second check inside the lock stops a thread that waited for the lock
                    // from initializing again after another thread already did.
                    if (PianoId.client == null) {
                        PianoId.client = PianoId.init(endpointUrl, aid, null)
                    }
                }
            }
            // The extensions are added each time this code runs, also when the client already
            // existed.
            val pianoClient = PianoId.getClient()
            pianoClient.with(SsoExtension())
            pianoClient.with(IdentityExtension())
        }

        // Each feature component below gets its core from TitleWeightCalculator.instance, read
        // again just before it is built.
        val navigationFeatureCore = TitleWeightCalculator.instance
        NavigationFeature.component = NavigationFeatureComponent(navigationFeatureCore)
        val mainNavigationCore = TitleWeightCalculator.instance
        MainNavigationHolder.component = MainNavigationComponent(GeneralProvidersModule(), OmsNetworkModule(), mainNavigationCore)
        val omsCore = TitleWeightCalculator.instance
        OmsModule.component = OmsModuleComponent(CustomerDataModule(), OmsNetworkModule(), GeneralProvidersModule(), omsCore)
        val authCore = TitleWeightCalculator.instance
        AuthFeature.component = AuthComponent(authCore)
        val onboardingCore = TitleWeightCalculator.instance
        OnboardingFeature.component = OnboardingComponent(onboardingCore)
        val magazineCore = TitleWeightCalculator.instance
        val viewerConfig = ViewerConfig(false)
        MagazineHolder.component = MagazineComponent(
            PrimitiveBoxes(),
            viewerConfig,
            ConfigHolder(),
            MirovikHolder(),
            MirovikControllerModule(),
            magazineCore
        )
        val contentCore = TitleWeightCalculator.instance
        // Sets the content graph that the property and the companion's appComponent expose.
        this.appComponent = ContentComponent(ConfigHolder(), NetworkModule(), ContentModule(), contentCore)
        // The launcher's graph (ComponentHolder, read before Main's super.onCreate): the locator's
        // app-wide objects and the splash screen's view model.
        val splashModel = javax.inject.Provider<androidx.lifecycle.ViewModel> {
            com.evsanor.android.oem.SplashViewModel(
                serviceLocator.appConfig,
                serviceLocator.getUserSettings(),
                serviceLocator.serviceManager,
                serviceLocator.authorizationManagerProvider.get()
            )
        }
        // The sign-in screen's view model (the My Library tab without the new login leads there).
        val authModel = javax.inject.Provider<androidx.lifecycle.ViewModel> {
            accounts.onboarding.AuthViewModel(
                serviceLocator.analytics,
                serviceLocator.appConfig,
                serviceLocator.generalInfo,
                serviceLocator.serviceManager,
                serviceLocator.authorizationManagerProvider.get(),
                serviceLocator.pushManager
            )
        }
        // The book details screen's view model, as the books graph (AppComponent2) builds it.
        val bookDetailsModel = javax.inject.Provider<androidx.lifecycle.ViewModel> {
            // Reads AppComponent2Holder.component when called; it was set earlier in init, so the
            // books graph exists by then.
            app.articles.AppComponent2Holder.component.vfp2.get().create(app.books.BookDetailsViewModel::class.java)
        }
        // The account screen's presenter (More's account row).
        val accountModel = javax.inject.Provider<androidx.lifecycle.ViewModel> {
            accounts.AccountPresenter(
                serviceLocator.serviceReachability,
                app.catalog.TrialEligibilityService(serviceLocator.serviceManager),
                serviceLocator.analytics,
                serviceLocator.authorizationManagerProvider.get(),
                serviceLocator.pushManager
            )
        }
        // The e-mail consent screen's view model, on the locator's tracker and services.
        val consentModel = javax.inject.Provider<androidx.lifecycle.ViewModel> {
            accounts.onboarding.EmailConsentViewModel(serviceLocator.analytics, serviceLocator.serviceManager)
        }
        // Maps each view model class to its Provider, so the launcher's factory creates a view
        // model by its class.
        val launcherModels = app.di.ViewModelFactory(mapOf(
            com.evsanor.android.oem.SplashViewModel::class.java to splashModel,
            accounts.onboarding.AuthViewModel::class.java to authModel,
            app.books.BookDetailsViewModel::class.java to bookDetailsModel,
            accounts.AccountPresenter::class.java to accountModel,
            accounts.onboarding.EmailConsentViewModel::class.java to consentModel
        ))
        // Both Providers hand back objects from this init: the launcher map as it is, and the
        // locator's session manager read each time get() is called.
        app.subscriptions.ComponentHolder.instance = app.subscriptions.ComponentHolder(
            app.subscriptions.AppComponentImpl(
                app.subscriptions.LocatorCoreComponent(),
                javax.inject.Provider { launcherModels },
                javax.inject.Provider { serviceLocator.sessionManager }
            )
        )
        // Trackers are created from their factories and added last, after the whole graph is in
        // place.
        for (tracker in params.trackers) {
            serviceLocator.trackingService.addTracker(tracker.create())
        }
    }
}
