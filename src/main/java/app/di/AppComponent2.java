package app.di;

import app.catalog.ProfileFactory;
import app.catalog.SyncService;
import app.catalog.ViewModelFactory;

import app.publications.HomeViewModel;
import app.publications.HomeViewModelFactory;
import app.publications.PublicationsHubViewModel2;
import app.publications.PublicationsHubViewModel2Factory;
import app.publications.PublicationsHubViewModelFactory;
import app.publications.SearchViewModel;
import app.publications.SearchViewModel2;
import app.publications.SearchViewModel2Factory;
import app.publications.SearchViewModelFactory;

import com.braze.Braze;
import com.google.gson.Gson;

import app.books.BookDetailsViewModelFactory;

import app.ui2.DialogFactory;
import app.ui2.FactoryProvider;
import app.ui2.ServiceReachability;
import app.ui2.StringResolver;
import app.ui2.SyncServiceProvider;

import app.mylibrary.LibraryViewModelFactory;

/**
 * Builds the object graph around one AppComponent. Fields are read by simple name in later steps,
 * so the compiler rejects moving a use above the assignment it depends on. Keep the order when
 * adding a dependency.
 */
public final class AppComponent2 implements GlobalHolder {
    public final AppComponent ctx;
    public final DataProvider dataProvider;
    public final app.dradavo.ProviderFactory sessionWrapper;

    public final AccountProvider accountProvider;
    public final app.subscriptions2.SubscriptionViewModelFactory vmf;
    public final SettingsProvider settingsProvider;
    public final PreferenceProvider preferenceProvider;
    public final app.about.AboutViewModelFactory vmf2;
    public final CoreProvider coreProvider;
    public final app.comments.CommentsViewModelFactory vmf3;

    public final dagger.internal.Factory<Gson> gsonProvider;
    public final dagger.internal.Factory<network.ApiClient> apiClientProvider;
    public final dagger.internal.Factory<app.services.ServiceApi> authProvider;
    public final dagger.internal.Factory<SyncService> httpClientProvider;

    public final dagger.internal.Factory<ServiceReachability> retrofitProvider;
    public final ViewModelFactory catalogFactory;
    public final app.bookstore.RepositoryModule repositoryModule;

    public final DeviceInfoProvider deviceInfoProvider;

    public final dagger.internal.Factory<datasource.BooksLocalDataSource> downloadProvider;
    public final dagger.internal.Factory<remote.LicenseRemoteDataSource> newsProvider;
    public final dagger.internal.Factory<remote.PurchaseRemoteDataSource> userProvider;
    public final dagger.internal.Factory<remote.MyLibraryRemoteDataSource> subscriptionProvider;

    public final dagger.internal.Factory<repository.BooksRepository> sessionProvider;
    public final LibraryViewModelFactory vmf4;
    public final books.BookmarkStore bookmarkStore;
    public final books.ReaderStore readerStore;

    public final TimeProvider timeProvider;
    public final dagger.internal.Factory<books.MyLibrarySync> pageStoreProvider;

    public final app.publications4.MyLibraryViewModelFactory vmf5;
    public final ServiceProvider serviceProvider;

    public final dagger.internal.Factory<app.api.IssueApi> adsProvider;
    public final LocaleProvider localeProvider;
    public final dagger.internal.Factory<cobranding.CoBrandingRecommendationRepository> analyticsProvider;

    public final app.events.EventBus eventBus;
    public final BookDetailsViewModelFactory vmf6;
    public final HomeViewModelFactory vmf7;

    public final StorageProvider storageProvider;
    public final dagger.internal.Factory<Braze> brazeProvider;
    public final dagger.internal.Factory<app.publications.search.BrazeCardsRepository> pushProvider;
    public final deeplink.NotificationManager notificationManager;
    public final app.permissions.FeedbackHelper feedbackHelper;
    public final BillingClientProvider licenseChecker;

    public final BuildInfoProvider buildInfoProvider;
    public final billing.trial.TrialEligibility adManager;
    public final dagger.internal.Factory<overlay.HotspotOverlayProvider> dictionaryProvider;
    public final dagger.internal.Factory<remote.RemoteService> crashReporter;
    public final dagger.internal.Factory<featured.FeaturedContentRepository> paymentProvider;

    public final PublicationsHubViewModelFactory vmf8;
    public final ModuleProvider configLoader;
    public final PublicationsSearchFactory remoteConfig;
    public final SearchViewModel2Factory vmf9;
    public final FeaturedSearchFactory offlineStore;

    public final app.publications.search2.TrackingHelper trackingHelper;
    public final SearchViewModelFactory vmf10;
    public final MediaProvider mediaProvider;

    public final app.publications.PublicationViewModelFactory vmf11;
    public final PublicationsHubViewModel2Factory vmf12;
    public final FileStorageProvider fileStorage;

    public final dagger.internal.Factory<app.billing.HistoryRequestHolder> cardProvider;
    public final dagger.internal.Factory<app.catalog.CacheStore> colorProvider;
    public final dagger.internal.Factory<app.icons.IconSet> iconProvider;

    public final dagger.internal.Factory<app.theme.Theme> themeProvider;
    public final UiSchedulerProvider uiScheduler;
    public final TimerProvider timerProvider;
    public final app.articles.ArticleSyncer articleSyncer;

    public final dagger.internal.MapProviderFactory vf;

    public final dagger.internal.Factory<app.di.ViewModelFactory> vfp2;
    public final dagger.internal.Factory<DialogFactory> workerProvider;

    /**
     * The start-up's form: the graph on the core component, with its own network, build, billing,
     * search and feature modules (they hold no state); the configuration module takes no part.
     */
    public AppComponent2(ConfigHolder configModule, AppComponent appComponent) {
        this(new app.di2.PrimitiveBoxes(), new BuildFlags(appComponent.getAccountService().books.enabled),
                new BillingModule(), new SearchModule(), new FeatureModule(), appComponent);
    }

    public AppComponent2(
            app.di2.PrimitiveBoxes networkModule,
            BuildFlags buildFlags,
            BillingModule billingModule,
            SearchModule searchModule,
            FeatureModule apiModule,
            AppComponent appComponent
    ) {
        // Kept so buildView can reach the component after construction. The nested providers each
        // hold the same reference.
        this.ctx = appComponent;
        this.dataProvider = new DataProvider(appComponent);
        this.sessionWrapper = new app.dradavo.ProviderFactory(dataProvider, 1);
        this.accountProvider = new AccountProvider(appComponent);
        this.vmf = new app.subscriptions2.SubscriptionViewModelFactory(accountProvider);
        this.settingsProvider = new SettingsProvider(appComponent);
        this.preferenceProvider = new PreferenceProvider(appComponent);
        this.vmf2 = new app.about.AboutViewModelFactory(settingsProvider, preferenceProvider);
        this.coreProvider = new CoreProvider(appComponent);
        this.vmf3 = new app.comments.CommentsViewModelFactory(coreProvider);

        // From here on, providers are wrapped in inject.Singletons.singleton. The plain nested
        // providers, by contrast, call into the component on every get().
        this.gsonProvider = inject.Providers.create(new app.di2.GsonFactory(networkModule));
        // Depends on gsonProvider, so it must come after it. authProvider and adsProvider in turn
        // depend on this one.
        this.apiClientProvider = inject.Providers.create(new app.di2.ModelFactory(networkModule, dataProvider, settingsProvider, gsonProvider));
        this.authProvider = inject.Providers.create(new app.di2.ServiceFromProviderFactory(networkModule, apiClientProvider));
        this.httpClientProvider = inject.Providers.create(new ProfileFactory(preferenceProvider));
        // Takes httpClientProvider and coreProvider. catalogFactory, repositoryModule,
        // subscriptionSource, events and articleSyncer all build on this chain.
        this.retrofitProvider = inject.Providers.create(new SyncServiceProvider(httpClientProvider, coreProvider));
        this.catalogFactory = new ViewModelFactory(coreProvider, retrofitProvider);

        this.repositoryModule = new app.bookstore.RepositoryModule(coreProvider, authProvider, catalogFactory);
        this.deviceInfoProvider = new DeviceInfoProvider(appComponent);

        // Locals, not fields. They exist only to feed downloadProvider and are not reachable
        // afterwards.
        ReaderStateProvider appSettingsProvider = new ReaderStateProvider(appComponent);
        BooksDbAdapterProvider booksDbAdapterProvider = new BooksDbAdapterProvider(buildFlags, appSettingsProvider);

        this.downloadProvider = inject.Providers.create(
                new BooksLocalDataSourceProvider(
                        buildFlags,
                        preferenceProvider,
                        deviceInfoProvider,
                        booksDbAdapterProvider
                )
        );

        this.newsProvider = inject.Providers.create(
                new SessionManagerFactory(buildFlags, coreProvider, settingsProvider)
        );

        this.userProvider = inject.Providers.create(new app.datasource.DataFactory(buildFlags, coreProvider));
        this.subscriptionProvider = inject.Providers.create(new RemoteDataSourceProvider(buildFlags, coreProvider, gsonProvider));
        // Needs all four data-source providers above it plus repositoryModule. Most view model
        // factories below take this sessionProvider.
        this.sessionProvider = inject.Providers.create(new BooksRepositoryProvider(buildFlags, repositoryModule, downloadProvider, newsProvider, userProvider, subscriptionProvider));

        // vmf4 is also passed directly into vmf5 and vmf6, so it must be built before both.
        this.vmf4 = new LibraryViewModelFactory(sessionProvider, coreProvider);
        this.bookmarkStore = new books.BookmarkStore(sessionProvider);
        this.readerStore = new books.ReaderStore(sessionProvider);

        this.timeProvider = new TimeProvider(appComponent);
        this.pageStoreProvider = inject.Providers.create(new books.MyLibrarySyncFactory(sessionProvider, timeProvider));

        // Takes the vmf4 instance itself rather than a provider. It also takes bookmarkStore,
        // readerStore and pageStoreProvider, which all share sessionProvider.
        this.vmf5 = new app.publications4.MyLibraryViewModelFactory(vmf4, sessionProvider, bookmarkStore, readerStore, pageStoreProvider, timeProvider);
        this.serviceProvider = new ServiceProvider(appComponent);

        this.adsProvider = inject.Providers.create(new app.di2.SubscriptionFromProviderFactory(networkModule, apiClientProvider));
        // A second DataFactory with different arguments from userProvider's. It is local and only
        // feeds analyticsProvider.
        app.datasource.DataFactory subscriptionSource = new app.datasource.DataFactory(adsProvider, catalogFactory);

        this.localeProvider = new LocaleProvider(appComponent);
        this.analyticsProvider = inject.Providers.create(new CoBrandingRecommendationFactory(apiModule, subscriptionSource, localeProvider));
        // This eventBus field is the instance shared with vmf6, vmf8, vmf12 and articleSyncer.
        this.eventBus = new app.events.EventBus(analyticsProvider, localeProvider, 0);

        this.vmf6 = new BookDetailsViewModelFactory(sessionProvider, vmf4, serviceProvider, eventBus);
        this.vmf7 = new HomeViewModelFactory(preferenceProvider);

        this.storageProvider = new StorageProvider(appComponent);
        // Another EventBus construction with different arguments, wrapped as brazeProvider.
        // pushProvider depends on it.
        this.brazeProvider = inject.Providers.create(new app.events.EventBus(apiModule, dataProvider));
        this.pushProvider = inject.Providers.create(new app.publications.search.BrazeSessionProvider(brazeProvider));

        this.notificationManager = new deeplink.NotificationManager(preferenceProvider, timeProvider, accountProvider);
        this.feedbackHelper = new app.permissions.FeedbackHelper(deviceInfoProvider, storageProvider, preferenceProvider);
        this.licenseChecker = new BillingClientProvider(billingModule, dataProvider);

        this.buildInfoProvider = new BuildInfoProvider(appComponent);
        // adManager depends on licenseChecker and buildInfoProvider, which are built just above.
        this.adManager = new billing.trial.TrialEligibility(licenseChecker, buildInfoProvider);

        this.dictionaryProvider = inject.Providers.create(new HotspotOverlayFactory(apiModule, localeProvider));
        this.crashReporter = inject.Providers.create(new SearchProviderFactory(apiModule, apiClientProvider));
        // A local EventBus distinct from the eventBus field. It is used only by paymentProvider.
        app.events.EventBus events = new app.events.EventBus(crashReporter, catalogFactory, 1);
        this.paymentProvider = inject.Providers.create(new FeaturedContentFactory(apiModule, events, preferenceProvider, localeProvider));

        // Twelve dependencies, passed in this order. The argument order must match the
        // constructor's parameter list.
        this.vmf8 = new PublicationsHubViewModelFactory(
                preferenceProvider,
                sessionProvider,
                accountProvider,
                storageProvider,
                pushProvider,
                notificationManager,
                feedbackHelper,
                adManager,
                dictionaryProvider,
                eventBus,
                deviceInfoProvider,
                paymentProvider
        );

        this.configLoader = new ModuleProvider(searchModule);
        // Depends on configLoader and paymentProvider. vmf9 uses it, so it must stay above vmf9.
        this.remoteConfig = new PublicationsSearchFactory(searchModule, configLoader, paymentProvider);
        this.vmf9 = new SearchViewModel2Factory(remoteConfig, sessionProvider, preferenceProvider, accountProvider);
        // offlineStore is shared by trackingHelper, vmf10 and vmf12.
        this.offlineStore = new FeaturedSearchFactory(searchModule, paymentProvider);

        this.trackingHelper = new app.publications.search2.TrackingHelper(offlineStore, preferenceProvider);
        this.vmf10 = new SearchViewModelFactory(accountProvider, offlineStore);

        this.mediaProvider = new MediaProvider(appComponent);
        this.vmf11 = new app.publications.PublicationViewModelFactory(mediaProvider, accountProvider, preferenceProvider, feedbackHelper, coreProvider);

        this.vmf12 = new PublicationsHubViewModel2Factory(sessionProvider, accountProvider, eventBus, offlineStore, paymentProvider, preferenceProvider);

        this.fileStorage = new FileStorageProvider(appComponent);
        this.cardProvider = inject.Providers.create(new app.billing.DelegatingFactory(fileStorage));
        // Shared InstanceHolder.INSTANCE objects are wrapped the same way as freshly built
        // factories.
        this.colorProvider = inject.Providers.create(app.cache.CacheStoreFactory.InstanceHolder.INSTANCE);
        this.iconProvider = inject.Providers.create(app.icons.IconSetFactory.InstanceHolder.INSTANCE);

        // Needs cardProvider, colorProvider and iconProvider, which are built just above.
        this.themeProvider = inject.Providers.create(new app.theme.ThemeFactory(cardProvider, colorProvider, buildInfoProvider, iconProvider, preferenceProvider));

        this.uiScheduler = new UiSchedulerProvider(appComponent);
        this.timerProvider = new TimerProvider(appComponent);
        // Takes eleven dependencies from across the graph, so it is built after all of them.
        this.articleSyncer = new app.articles.ArticleSyncer(
                retrofitProvider,
                coreProvider,
                themeProvider,
                licenseChecker,
                uiScheduler,
                timerProvider,
                localeProvider,
                serviceProvider,
                preferenceProvider,
                deviceInfoProvider,
                eventBus
        );

        // Maps each view model class to the factory that creates it
        dagger.internal.MapProviderFactory.Builder builder = dagger.internal.MapProviderFactory.builder(17);
        // There are seventeen entries, matching the capacity given to the builder. Change that
        // number whenever entries are added or removed.
        builder.put(devicemanagement.DeviceManagementViewModel.class, sessionWrapper);
        builder.put(app.web.WebViewModel.class, app.web.WebViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(app.subscriptions2.SubscriptionViewModel.class, vmf);
        builder.put(app.media.MediaViewModel.class, app.media.MediaViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(app.about.AboutViewModel.class, vmf2);
        builder.put(app.publication.PublicationDetailViewModel.class, app.publication.PublicationDetailViewModelFactory.InstanceHolder.INSTANCE);
        builder.put(app.comments.CommentsViewModel.class, vmf3);
        builder.put(app.publications4.MyLibraryViewModel.class, vmf5);
        builder.put(app.books.BookDetailsViewModel.class, vmf6);
        builder.put(HomeViewModel.class, vmf7);
        builder.put(app.publications.PublicationsHubViewModel.class, vmf8);
        builder.put(SearchViewModel2.class, vmf9);
        builder.put(app.publications.search2.PublicationsSearchViewModel.class, trackingHelper);
        builder.put(SearchViewModel.class, vmf10);
        builder.put(app.publications.PublicationViewModel.class, vmf11);
        builder.put(PublicationsHubViewModel2.class, vmf12);
        builder.put(com.evsanor.android.ui.IssuePresenter.class, articleSyncer);

        // Built only after every put. vfp2 wraps this finished map.
        this.vf = builder.build();
        this.vfp2 = inject.Providers.create(new ViewModelFactoryProvider(vf));
        this.workerProvider = inject.Providers.create(FactoryProvider.InstanceHolder.INSTANCE);
    }

    /**
     * Takes a repository from sessionProvider on each call. Only the ServiceManager goes through
     * requireValue before the helper is built.
     */
    public final app.mylibrary.OpenBookHelper buildView() {
        repository.BooksRepository booksRepository = sessionProvider.get();
        com.evsanor.android.core.ServiceManager serviceManager = ctx.getPressReaderApp();
        dagger.internal.Preconditions.checkNotNullFromProvides(serviceManager);

        return new app.mylibrary.OpenBookHelper(booksRepository, serviceManager);
    }

    /**
     * Raw dagger.internal.Factory, so get() returns Object and callers cast the result. The value comes
     * from getLocalStore() and is checked with requireValue on every call.
     */
    public static final class AccountProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public AccountProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            StringResolver resolver = component.getLocalStore();
            dagger.internal.Preconditions.checkNotNullFromProvides(resolver);
            return resolver;
        }
    }

    /**
     * Unlike most providers here, this one returns getContext() without a requireValue check.
     */
    public static final class DataProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public DataProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            return component.getContext();
        }
    }

    /**
     * Reads getAppPreferences() on every call and checks it with requireValue.
     */
    public static final class SettingsProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public SettingsProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            app.providers.ContextHelper contextHelper = component.getAppPreferences();
            dagger.internal.Preconditions.checkNotNullFromProvides(contextHelper);
            return contextHelper;
        }
    }

    /**
     * Returns the result of getAccountService() typed as AppConfiguration, checked on every call.
     */
    public static final class PreferenceProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public PreferenceProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            app.providers.AppConfiguration configuration = component.getAccountService();
            dagger.internal.Preconditions.checkNotNullFromProvides(configuration);
            return configuration;
        }
    }

    /**
     * Returns getPressReaderApp(), checked on every call. buildView fetches the same value
     * directly from ctx.
     */
    public static final class CoreProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public CoreProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            com.evsanor.android.core.ServiceManager serviceManager = component.getPressReaderApp();
            dagger.internal.Preconditions.checkNotNullFromProvides(serviceManager);
            return serviceManager;
        }
    }

    /**
     * Returns getSettingsStore() typed as UserSettings, after a requireValue check.
     */
    public static final class DeviceInfoProvider implements dagger.internal.Factory<app.providers.UserSettings> {
        public final AppComponent component;

        public DeviceInfoProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final app.providers.UserSettings get() {
            app.providers.UserSettings settingsStore = component.getSettingsStore();
            dagger.internal.Preconditions.checkNotNullFromProvides(settingsStore);
            return settingsStore;
        }
    }

    /**
     * Only booksDbAdapterProvider uses this. It returns getAppSettings(), checked with
     * requireValue.
     */
    public static final class ReaderStateProvider implements dagger.internal.Factory<app.ui2.DatabaseHelper> {
        public final AppComponent component;

        public ReaderStateProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final app.ui2.DatabaseHelper get() {
            app.ui2.DatabaseHelper appSettings = component.getAppSettings();
            dagger.internal.Preconditions.checkNotNullFromProvides(appSettings);
            return appSettings;
        }
    }

    /**
     * Returns getDownloadBus() typed as MyLibraryCatalog, checked on every call.
     */
    public static final class TimeProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public TimeProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            app.dradavo.MyLibraryCatalog catalog = component.getDownloadBus();
            dagger.internal.Preconditions.checkNotNullFromProvides(catalog);
            return catalog;
        }
    }

    /**
     * Returns getCacheManager() typed as CompositeAnalyticsTracker, after a requireValue check.
     */
    public static final class ServiceProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public ServiceProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            app.analytics3.CompositeAnalyticsTracker tracker = component.getCacheManager();
            dagger.internal.Preconditions.checkNotNullFromProvides(tracker);
            return tracker;
        }
    }

    /**
     * Returns getCrashReporter() typed as MirovikController, checked on every call.
     */
    public static final class LocaleProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public LocaleProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            app.mirovik.MirovikController controller = component.getCrashReporter();
            dagger.internal.Preconditions.checkNotNullFromProvides(controller);
            return controller;
        }
    }

    /**
     * Returns getImageLoader() typed as Navigator, checked on every call.
     */
    public static final class StorageProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public StorageProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            app.navigation.LoginFlowFactory navigator = component.getCountryProvider();
            dagger.internal.Preconditions.checkNotNullFromProvides(navigator);
            return navigator;
        }
    }

    /**
     * Passes getBookmarkManager() through with no requireValue check.
     */
    public static final class BuildInfoProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public BuildInfoProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            return component.getBookmarkManager();
        }
    }

    /**
     * Returns getAnalytics() typed as BundleSyncManager, checked on every call.
     */
    public static final class MediaProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public MediaProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            bundle.sync.BundleSyncManager manager = component.getAnalytics();
            dagger.internal.Preconditions.checkNotNullFromProvides(manager);
            return manager;
        }
    }

    /**
     * Returns getArticleRepository() typed as DataSource, after a requireValue check.
     */
    public static final class FileStorageProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public FileStorageProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            requests.DataSource dataSource = component.getArticleRepository();
            dagger.internal.Preconditions.checkNotNullFromProvides(dataSource);
            return dataSource;
        }
    }

    /**
     * Passes getFileStorage() through with no requireValue check.
     */
    public static final class UiSchedulerProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public UiSchedulerProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            return component.getFileStorage();
        }
    }

    /**
     * Returns getSubscriptionManager() typed as LocalStoreContract, checked on every call.
     */
    public static final class TimerProvider implements dagger.internal.Factory {
        public final AppComponent component;

        public TimerProvider(AppComponent appComponent) {
            this.component = appComponent;
        }

        @Override
        public final Object get() {
            app.storage.LocalStoreContract localStore = component.getSubscriptionManager();
            dagger.internal.Preconditions.checkNotNullFromProvides(localStore);
            return localStore;
        }
    }
}
