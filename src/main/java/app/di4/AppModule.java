/*
 * Wires the app's object graph: the constructor turns getters of an AppComponent into Factory
 * objects and chains them into providers, services and managers, ending in a map from view model
 * classes to the factories that create them. Each small nested provider class holds the component
 * and reads one value from it only when get is called, never in its constructor. Each field is
 * built from fields assigned above it, so the order of assignments in the constructor must be
 * kept. createPaperReader reads two component values directly and relies on the constructor having
 * set crashReporterProvider.
 */
package app.di4;

import analytics.Analytics;
import api.ApiClient;
import apiproviders.ApiProviderFactory;
import appcontext.AppContextModule;
import app.authorization.AuthorizationManager;
import app.billing.AccountRequestHolder;
import app.billing.DelegatingFactory;
import app.billing.HistoryRequestHolder;
import app.billing.InAppPurchaseUploader;
import app.billing.ServiceProviderFactory;
import books.BooksRepository;
import books.BookStore;
import bundle.sync.BundleSyncManager;
import catalog.CatalogFactory;
import app.catalog.ProfileFactory;
import app.catalog.SyncService;
import checks.ContextValidator;
import app.collections.CollectionViewModel;
import collections.RatingManager;
import com.google.gson.Gson;
import com.evsanor.android.core.ServiceManager;
import com.evsanor.android.oem.SplashViewModel;
import component.AppComponent;
import app.di.BillingClientProvider;
import component.BillingModule;
import app.di.ServiceHolderFactory;
import component.ViewModelFactory;
import app.di.ViewModelFactoryProvider;
import content.ContentViewModel;
import data.DataSource;
import factories.Factory;
import factories.MapFactory;
import inject.Providers;
import featured.FeaturedContentRepository;
import holders.CacheHolder;
import holders.CacheHolderModule;
import holders.FontHolder;
import holders.FontModule;
import holders.ImageHolder;
import holders.ImageModule;
import holders.ThumbnailHolder;
import holders.ThumbnailModule;
import app.mirovik.MirovikController;
import app.hub.HubViewModel;
import hub.PushHandler;
import issues.ArticleSyncService;
import issues.BookmarkService;
import app.publication.IssuesViewModel;
import main.Navigator;
import app.dradavo.MyLibraryCatalog;
import app.navigation.LoginFlowFactory;
import app.issues.LibraryViewModel;
import permissions.PermissionManager;
import persistence.DataManager;
import publications.LibraryManager;
import app.publications.PublicationsHubViewModel;
import reducers.Reducer;
import reducers.ReducerCombiner;
import reducers.ReducerFactory;
import reducers.SectionReducer;
import app.catalog3.ProviderRegistry;
import app.catalog4.CatalogViewModel;
import search.SearchManager;
import app.ui2.ServiceReachability;
import app.ui2.StringResolver;
import app.ui2.SyncServiceProvider;
import app.providers.AppConfiguration;
import app.providers.ContextHelper;
import app.providers.NamedProvider;
import app.providers.UserSettings;
import sharing.SharingManager;
import sharing.SharingViewModel;
import app.catalog.CacheStore;
import store.CacheStoreModule;
import store.PageStore;
import store.PageStoreModule;
import di.DependencyFactory;
import subscriptions.PublicationsViewModel;
import app.analytics3.CompositeAnalyticsTracker;

public final class AppModule {
    /**
     * Every nested provider created in the constructor keeps this same component instance.
     */
    public final AppComponent appComponent;
    public final SettingsProvider settingsProvider;
    public final AccountProvider accountProvider;
    public final PressReaderProvider pressReaderProvider;
    /**
     * Also registered below as the factory for SplashViewModel.
     */
    public final Navigator navigator;
    public final DataStoreProvider dataStore;
    public final NetworkConfigProvider networkConfig;
    /**
     * Built from the billing module and networkConfig, then shared by bookmarkService, syncService
     * and libraryManager.
     */
    public final BillingClientProvider loginManager;
    public final DocumentRepositoryProvider documentRepository;
    /**
     * Wraps a NamedProvider over documentRepository; syncService and libraryManager both consume
     * it.
     */
    public final Factory<InAppPurchaseUploader> bundleProvider;
    public final FileStoreProvider fileStore;
    public final TicketManagerProvider ticketManager;
    public final Factory<HistoryRequestHolder> articleProvider;
    public final Factory<CacheStore> adProvider;
    public final DataFactoryProvider dataFactory;
    public final Factory<CacheHolder> cacheProvider;
    /**
     * Comes from a ReducerFactory over articleProvider, adProvider, dataFactory, cacheProvider and
     * settingsProvider, so those five must be assigned first.
     */
    public final Factory<Reducer> reducerProvider; 
    public final Factory<AccountRequestHolder> feedProvider;
    public final Factory<PageStore> pageProvider;
    public final Factory<ThumbnailHolder> thumbnailProvider;
    public final Factory<ImageHolder> imageProvider;
    public final Factory<FontHolder> fontProvider;
    /**
     * Built by ReducerCombiner from the feed, page, thumbnail, image and font factories, all
     * assigned just before it.
     */
    public final Factory<SectionReducer> sectionProvider;
    /**
     * One instance, shared by syncService and libraryManager.
     */
    public final BookmarkService bookmarkService;
    public final NotificationHandlerProvider notificationHandler;
    public final ArticleSyncService syncService;
    /**
     * Feeds both the ApiClient behind analyticsProvider and sharingManager.
     */
    public final PreferenceStoreProvider preferenceStore;
    public final Factory<Gson> gsonProvider;
    public final Factory<Analytics> analyticsProvider;
    public final Factory<SyncService> okHttpProvider;
    public final Factory<ServiceReachability> requestFactoryProvider;
    /**
     * The longest chain: contentModule, an ApiProviderFactory over analyticsProvider and a
     * CatalogFactory of pressReaderProvider and requestFactoryProvider, settingsProvider, and an
     * inline ConfigStoreProvider.
     */
    public final Factory<FeaturedContentRepository> mediaProvider;
    public final DependencyFactory subscriptionManager;
    public final PushHandler pushHandler;
    public final RatingManager ratingManager;
    public final SearchManager searchManager;
    public final LibraryManager libraryManager;
    public final SharingManager sharingManager;
    public final ServiceHolderFactory uiFactory;
    /**
     * Produces the ViewModelFactory that resolves view models through the class map built at the
     * end of the constructor.
     */
    public final Factory<ViewModelFactory> viewModelProvider;

    /**
     * Yields whatever ToolbarFactoryProvider creates; within this class only createPaperReader
     * reads it.
     */
    public final Factory<BooksRepository> crashReporterProvider;

    /**
     * Of the arguments only appComponent is stored; billingModule reaches loginManager,
     * contentModule reaches the Gson, API and featured-content factories, and appContextModule
     * reaches only ToolbarFactoryProvider.
     */
    public AppModule(BillingModule billingModule, AppContextModule appContextModule, ContentModule contentModule, AppComponent appComponent) {
        // Local alias, read only when crashReporterProvider is built at the end.
        AppContextModule contextModule = appContextModule;
        this.appComponent = appComponent;
        this.settingsProvider = new SettingsProvider(this.appComponent);
        this.accountProvider = new AccountProvider(this.appComponent);
        this.pressReaderProvider = new PressReaderProvider(this.appComponent);
        // The ConfigProvider created here is not kept in a field; Navigator is the only consumer
        // of it.
        this.navigator = new Navigator(this.settingsProvider, this.accountProvider, this.pressReaderProvider, new ConfigProvider(this.appComponent), 0);
        this.dataStore = new DataStoreProvider(this.appComponent);
        this.networkConfig = new NetworkConfigProvider(this.appComponent);
        this.loginManager = new BillingClientProvider(billingModule, this.networkConfig);
        this.documentRepository = new DocumentRepositoryProvider(this.appComponent);
        this.bundleProvider = Providers.provide(new NamedProvider(this.documentRepository, 1));
        this.fileStore = new FileStoreProvider(this.appComponent);
        this.ticketManager = new TicketManagerProvider(this.appComponent);
        this.articleProvider = Providers.provide(new DelegatingFactory(this.documentRepository));
        // The CacheStore, CacheHolder, PageStore, thumbnail, image and font factories are shared
        // INSTANCE objects, wrapped through Providers.provide like the constructed ones.
        this.adProvider = Providers.provide(CacheStoreModule.CacheStoreFactory.INSTANCE);
        this.dataFactory = new DataFactoryProvider(this.appComponent);
        this.cacheProvider = Providers.provide(CacheHolderModule.CacheHolderFactory.INSTANCE);
        this.reducerProvider = Providers.provide(new ReducerFactory(this.articleProvider, this.adProvider, this.dataFactory, this.cacheProvider, this.settingsProvider));
        this.feedProvider = Providers.provide(new ServiceProviderFactory(this.documentRepository, new ImageRendererProvider(this.appComponent)));
        this.pageProvider = Providers.provide(PageStoreModule.PageStoreFactory.INSTANCE);
        this.thumbnailProvider = Providers.provide(ThumbnailModule.ThumbnailFactory.INSTANCE);
        this.imageProvider = Providers.provide(ImageModule.ImageFactory.INSTANCE);
        this.fontProvider = Providers.provide(FontModule.FontFactory.INSTANCE);
        this.sectionProvider = Providers.provide(new ReducerCombiner(this.feedProvider, this.pageProvider, this.thumbnailProvider, this.imageProvider, this.fontProvider));
        // Needs ticketManager, reducerProvider, sectionProvider and the others already assigned,
        // and syncService and libraryManager below in turn need this instance.
        this.bookmarkService = new BookmarkService(this.ticketManager, this.reducerProvider, this.dataFactory, this.loginManager, this.settingsProvider, this.sectionProvider, this.accountProvider);
        this.notificationHandler = new NotificationHandlerProvider(this.appComponent);
        this.syncService = new ArticleSyncService(this.dataStore, this.loginManager, this.settingsProvider, this.bundleProvider, this.fileStore, this.accountProvider, this.bookmarkService, this.notificationHandler);
        this.preferenceStore = new PreferenceStoreProvider(this.appComponent);
        // The Gson factory built from contentModule is then handed, with preferenceStore and
        // networkConfig, to the ApiClient behind analyticsProvider.
        this.gsonProvider = Providers.provide(new GsonProvider(contentModule));
        this.analyticsProvider = Providers.provide(new ApiServiceProvider(contentModule, new ApiClient(this.preferenceStore, this.networkConfig, this.gsonProvider)));
        this.okHttpProvider = Providers.provide(new ProfileFactory(this.settingsProvider));
        this.requestFactoryProvider = Providers.provide(new SyncServiceProvider(this.okHttpProvider, this.pressReaderProvider));
        this.mediaProvider = Providers.provide(new FeaturedContentProvider(contentModule, new ApiProviderFactory(this.analyticsProvider, new CatalogFactory(this.pressReaderProvider, this.requestFactoryProvider), 1), this.settingsProvider, new ConfigStoreProvider(this.appComponent)));
        this.subscriptionManager = new DependencyFactory(this.fileStore, this.mediaProvider);
        this.pushHandler = new PushHandler(this.fileStore, new PermissionManager(this.accountProvider, new LoggerProvider(this.appComponent), this.settingsProvider), this.accountProvider);
        this.ratingManager = new RatingManager(this.fileStore);
        this.searchManager = new SearchManager(this.fileStore, this.settingsProvider);
        this.libraryManager = new LibraryManager(this.ticketManager, this.fileStore, this.dataStore, this.loginManager, this.settingsProvider, this.bundleProvider, this.accountProvider, this.bookmarkService, this.notificationHandler);
        this.sharingManager = new SharingManager(new ProfileProvider(this.appComponent), this.pressReaderProvider, this.preferenceStore, this.notificationHandler);
        this.uiFactory = new ServiceHolderFactory(this.pressReaderProvider, this.settingsProvider);
        // View model classes mapped to the factories that create them
        MapFactory.Builder builder = new MapFactory.Builder(9);
        // The 9 passed to the builder equals the nine put calls here; adding a view model means
        // adding a put before build.
        builder.put(SplashViewModel.class, this.navigator);
        builder.put(IssuesViewModel.class, this.syncService);
        builder.put(PublicationsViewModel.class, this.subscriptionManager);
        builder.put(HubViewModel.class, this.pushHandler);
        builder.put(CollectionViewModel.class, this.ratingManager);
        builder.put(CatalogViewModel.class, this.searchManager);
        builder.put(PublicationsHubViewModel.class, this.libraryManager);
        builder.put(SharingViewModel.class, this.sharingManager);
        builder.put(ContentViewModel.class, this.uiFactory);
        // build() is called once here, so every view model mapping must be put before this line.
        this.viewModelProvider = Providers.provide(new ViewModelFactoryProvider(builder.build()));
        // Assigned last; createPaperReader reads it.
        this.crashReporterProvider = Providers.provide(new ToolbarFactoryProvider(contextModule));
    }

    /**
     * Builds a LibraryViewModel outside the class map: reads the download bus and the
     * ServiceManager straight from the component, passes each to ContextValidator.checkNotNull,
     * and wraps crashReporterProvider's product in a BookStore. Each call makes a new view model
     * and calls get on crashReporterProvider again.
     */
    public final LibraryViewModel createPaperReader() {
        AppComponent component = this.appComponent;
        MyLibraryCatalog myLibraryCatalog = component.getDownloadBus();
        ContextValidator.checkNotNull(myLibraryCatalog);
        ServiceManager serviceManager = component.getPressReaderApp();
        ContextValidator.checkNotNull(serviceManager);
        return new LibraryViewModel(myLibraryCatalog, serviceManager, new BookStore(this.crashReporterProvider.get()));
    }

    /**
     * Returns the component's app preferences as a ContextHelper after the null check;
     * preferenceStore shares it with the ApiClient and sharingManager.
     */
    public static final class PreferenceStoreProvider implements Factory {
        public final AppComponent appComponent;

        public PreferenceStoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ContextHelper contextHelper = this.appComponent.getAppPreferences();
            ContextValidator.checkNotNull(contextHelper);
            return contextHelper;
        }
    }

    /**
     * Created inline for sharingManager only; returns the component's getMediaPlayer result as a
     * ProviderRegistry.
     */
    public static final class ProfileProvider implements Factory {
        public final AppComponent appComponent;

        public ProfileProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ProviderRegistry providerRegistry = this.appComponent.getMediaPlayer();
            ContextValidator.checkNotNull(providerRegistry);
            return providerRegistry;
        }
    }

    /**
     * Supplies the component's getCacheManager result, typed as CompositeAnalyticsTracker, to
     * syncService, libraryManager and sharingManager.
     */
    public static final class NotificationHandlerProvider implements Factory {
        public final AppComponent appComponent;

        public NotificationHandlerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            CompositeAnalyticsTracker compositeAnalyticsTracker = this.appComponent.getCacheManager();
            ContextValidator.checkNotNull(compositeAnalyticsTracker);
            return compositeAnalyticsTracker;
        }
    }

    /**
     * Returns the component's article repository as a DataSource; bundleProvider, articleProvider
     * and feedProvider all build on it.
     */
    public static final class DocumentRepositoryProvider implements Factory {
        public final AppComponent appComponent;

        public DocumentRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            DataSource dataSource = this.appComponent.getArticleRepository();
            ContextValidator.checkNotNull(dataSource);
            return dataSource;
        }
    }

    /**
     * Returns the component's settings store as UserSettings; navigator, bookmarkService,
     * syncService, pushHandler, its PermissionManager and libraryManager all take this instance.
     */
    public static final class AccountProvider implements Factory {
        public final AppComponent appComponent;

        public AccountProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            UserSettings userSettings = this.appComponent.getSettingsStore();
            ContextValidator.checkNotNull(userSettings);
            return userSettings;
        }
    }

    /**
     * Created inline for mediaProvider only; returns the component's getCrashReporter result as a
     * MirovikController.
     */
    public static final class ConfigStoreProvider implements Factory {
        public final AppComponent appComponent;

        public ConfigStoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            MirovikController feedStore = this.appComponent.getCrashReporter();
            ContextValidator.checkNotNull(feedStore);
            return feedStore;
        }
    }

    /**
     * Created inline for navigator only; returns the component's getNewsStore result as an
     * AuthorizationManager.
     */
    public static final class ConfigProvider implements Factory {
        public final AppComponent appComponent;

        public ConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            AuthorizationManager companion = this.appComponent.getNewsStore();
            ContextValidator.checkNotNull(companion);
            return companion;
        }
    }

    /**
     * Returns the component's getAnalytics result as a BundleSyncManager; bookmarkService and
     * libraryManager use it.
     */
    public static final class TicketManagerProvider implements Factory {
        public final AppComponent appComponent;

        public TicketManagerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            BundleSyncManager bundleSyncManager = this.appComponent.getAnalytics();
            ContextValidator.checkNotNull(bundleSyncManager);
            return bundleSyncManager;
        }
    }

    /**
     * Returns the component's file storage without a ContextValidator check, so whatever the
     * component gives reaches syncService and libraryManager as is.
     */
    public static final class DataStoreProvider implements Factory {
        public final AppComponent appComponent;

        public DataStoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            return this.appComponent.getFileStorage();
        }
    }

    /**
     * Returns the component's local store as a StringResolver; syncService, subscriptionManager,
     * pushHandler, ratingManager, searchManager and libraryManager all take it.
     */
    public static final class FileStoreProvider implements Factory {
        public final AppComponent appComponent;

        public FileStoreProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            StringResolver stringResolver = this.appComponent.getLocalStore();
            ContextValidator.checkNotNull(stringResolver);
            return stringResolver;
        }
    }

    /**
     * Returns the ServiceManager from getPressReaderApp, the same getter createPaperReader calls
     * directly.
     */
    public static final class PressReaderProvider implements Factory {
        public final AppComponent appComponent;

        public PressReaderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            ServiceManager serviceManager = this.appComponent.getPressReaderApp();
            ContextValidator.checkNotNull(serviceManager);
            return serviceManager;
        }
    }

    /**
     * Returns the component's bookmark manager with no null check; reducerProvider and
     * bookmarkService take it.
     */
    public static final class DataFactoryProvider implements Factory {
        public final AppComponent appComponent;

        public DataFactoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            return this.appComponent.getBookmarkManager();
        }
    }

    /**
     * Created inline for feedProvider only; returns the component's DataManager.
     */
    public static final class ImageRendererProvider implements Factory {
        public final AppComponent appComponent;

        public ImageRendererProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            DataManager dataManager = this.appComponent.getDataManager();
            ContextValidator.checkNotNull(dataManager);
            return dataManager;
        }
    }

    /**
     * Created inline for the PermissionManager inside pushHandler; returns the component's
     * getImageLoader result as a LoginFlowFactory.
     */
    public static final class LoggerProvider implements Factory {
        public final AppComponent appComponent;

        public LoggerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            LoginFlowFactory controller = this.appComponent.getImageLoader();
            ContextValidator.checkNotNull(controller);
            return controller;
        }
    }

    /**
     * Returns the component's getAccountService result as AppConfiguration; passed to more
     * consumers in the constructor than any other provider, ten in all.
     */
    public static final class SettingsProvider implements Factory {
        public final AppComponent appComponent;

        public SettingsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            AppConfiguration appConfiguration = this.appComponent.getAccountService();
            ContextValidator.checkNotNull(appConfiguration);
            return appConfiguration;
        }
    }

    /**
     * Returns the component's context without a null check; loginManager and the ApiClient take
     * it.
     */
    public static final class NetworkConfigProvider implements Factory {
        public final AppComponent appComponent;

        public NetworkConfigProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public final Object get() {
            return this.appComponent.getContext();
        }
    }
}
