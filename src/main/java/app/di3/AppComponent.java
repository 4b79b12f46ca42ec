/*
 * Builds this module's object graph on top of a parent app.subscriptions.AppComponent. Each nested
 * provider class turns one getter of that parent into a factory, and its get() asks the parent
 * again on every call. The constructor passes these factories into view-model providers, services
 * and analytics factories and stores them in final fields. Order matters: every object receives
 * providers that are already built, so a provider must exist before anything that takes it. Six
 * view-model providers are also collected into a map keyed by class, and that map backs
 * orchestratorProvider.
 */
package app.di3;

import accountlink.AccountLinkRouter;
import app.accountlink.AccountLinkViewModel;
import accounts.AccountPresenter;
import accounts.AccountsViewModelProvider;
import ads.AdsFactory;
import ads.AdsService;
import app.analytics3.CompositeAnalyticsTracker;
import app.authorization.AuthorizationManager;
import app.billing.AccountRequestHolder;
import app.billing.ServiceProviderFactory;
import app.catalog.ProfileFactory;
import app.catalog.SyncService;
import com.evsanor.android.core.ServiceManager;
import app.providers.ContextHelper;
import app.di.ViewModelFactoryProvider;
import app.di.ViewModelFactoryProvider;
import factories.HotzoneViewModel;
import factories.ViewModelFactory;
import features.ShareFactory;
import features.ShareService;
import features.StickerFactory;
import features.StickerService;
import features.WidgetFactory;
import features.WidgetService;
import accounts.onboarding.AuthViewModel;
import accounts.onboarding.EmailConsentViewModel;
import onboarding.NavigationViewModel;
import onboarding.PublicationsHubViewModel;
import profile.ProfileRepo;
import profile.ProfileRepoProvider;
import app.providers.AppConfiguration;
import app.providers.ContextHelper;
import app.providers.UserSettings;
import app.catalog3.ProviderRegistry;
import app.catalog3.ServiceStateManager;
import elnolia.ElnoLiaProvider;
import elnolia.ElnoLiaViewModel;
import requests.DataSource;
import tracking.AnalyticsFactory;
import analytics.AnalyticsService;
import app.ui2.DialogFactory;
import app.ui2.FactoryProvider;
import app.ui2.ServiceReachability;
import app.ui2.SyncServiceProvider;

import java.util.LinkedHashMap;

public final class AppComponent implements ComponentHolder  {

    /**
     * Parent graph that every nested provider class reads from each time its get() runs.
     */
    public final app.subscriptions.AppComponent component;

    public final SessionProvider sessionProvider;

    public final CoreProvider coreProvider;

    /**
     * Registered in the view-model map under the AuthViewModel.class key.
     */
    public final PublicationsHubViewModel rootProvider;

    public final SettingsProvider settingsProvider;

    /**
     * Registered in the view-model map under the EmailConsentViewModel.class key.
     */
    public final NavigationViewModel navigationProvider;

    public final LibraryProvider libraryProvider;

    public final StoreProvider storeProvider;

    /**
     * Registered in the view-model map under the ElnoLiaViewModel.class key.
     */
    public final ElnoLiaProvider spProvider;

    /**
     * Registered in the view-model map under the AccountLinkViewModel.class key; this is an
     * AccountLinkRouter and has nothing to do with the nested RouterProvider class.
     */
    public final AccountLinkRouter routerProvider;

    /**
     * Registered in the view-model map under the AccountPresenter.class key.
     */
    public final AccountsViewModelProvider accountProvider;

    /**
     * Registered in the view-model map under the HotzoneViewModel.class key.
     */
    public final ViewModelFactory mirovikProvider;

    /**
     * Wraps the ViewModelFactoryProvider that is built over the six-entry view-model map.
     */
    public final dagger.internal.Factory<app.di.ViewModelFactory> orchestratorProvider;

    public final dagger.internal.Factory<DialogFactory> clockProvider;

    public final dagger.internal.Factory<AccountRequestHolder> newsProvider;

    public final dagger.internal.Factory<AdsService> adsProvider;

    public final dagger.internal.Factory<WidgetService> widgetProvider;

    public final dagger.internal.Factory<StickerService> stickerProvider;

    public final dagger.internal.Factory<ShareService> shareProvider;

    public final dagger.internal.Factory<AnalyticsService> analyticsProvider;

    public final dagger.internal.Factory<SyncService> serviceProvider;

    /**
     * Reachability source built from serviceProvider and coreProvider; accountProvider, the
     * profile repo and mirovikProvider all take it.
     */
    public final dagger.internal.Factory<ServiceReachability> eventBus;


    public AppComponent(app.subscriptions.AppComponent component) {
        // Must be assigned first, because every nested provider created below is built from
        // this.component.
        this.component = component;
        this.sessionProvider = new SessionProvider(this.component);
        // Kept as locals rather than fields. prefsSource feeds four consumers below and
        // serviceSource feeds two.
        PrefsProvider prefsSource = new PrefsProvider(this.component);
        ServiceProvider serviceSource = new ServiceProvider(this.component);
        this.coreProvider = new CoreProvider(this.component);
        this.settingsProvider = new SettingsProvider(this.component);
        this.storeProvider = new StoreProvider(this.component);
        // Takes six providers in this order. The same local is later null-checked and placed in
        // the map under AuthViewModel.class.
        PublicationsHubViewModel provider = new PublicationsHubViewModel(sessionProvider, prefsSource, serviceSource, coreProvider, settingsProvider, storeProvider);
        this.rootProvider = provider;
        this.navigationProvider = new NavigationViewModel(coreProvider, sessionProvider);
        this.libraryProvider = new LibraryProvider(this.component);
        this.spProvider = new ElnoLiaProvider(sessionProvider, prefsSource, serviceSource, libraryProvider, coreProvider);
        this.routerProvider = new AccountLinkRouter(settingsProvider, prefsSource, sessionProvider, storeProvider);
        // serviceProvider has to be built before eventBus, and eventBus before the account
        // provider, the profile repo and the view-model factory that take it.
        this.serviceProvider = inject.Providers.create(new ProfileFactory(prefsSource));
        dagger.internal.Factory<ServiceReachability> changeEventFactory = inject.Providers.create(new SyncServiceProvider(serviceProvider, coreProvider));
        this.eventBus = changeEventFactory;
        // Used only as an input to accountProvider.
        MirovikProviderFactory mirovikFactory = new MirovikProviderFactory(this.component);
        this.accountProvider = new AccountsViewModelProvider(eventBus, mirovikFactory, sessionProvider, settingsProvider, storeProvider);
        // The profile repo and its provider exist only to feed mirovikProvider.
        ProfileRepo profileRepo = new ProfileRepo(eventBus);
        ProfileRepoProvider profileProvider = new ProfileRepoProvider(profileRepo);
        // Reads getLicenseManager() and feeds only mirovikProvider; not to be confused with the
        // routerProvider field.
        RouterProvider routerSource = new RouterProvider(this.component);
        this.mirovikProvider =
                new ViewModelFactory(profileProvider, libraryProvider,  coreProvider, routerSource, eventBus, sessionProvider);
        // LinkedHashMap keeps insertion order, and MapsKt.mapCapacity(6) sizes the table so the
        // six entries fit without a resize. The map is a raw type, so its keys and values are not
        // type-checked.
        LinkedHashMap map = new LinkedHashMap<>(kotlin.collections.MapsKt.mapCapacity(6));
        // Each checkNotNull throws NullPointerException with the message "provider" before its
        // matching put, so a null value never enters the map.
        dagger.internal.Preconditions.checkNotNull(provider, "provider");
        map.put(AuthViewModel.class, provider);
        dagger.internal.Preconditions.checkNotNull(this.navigationProvider, "provider");
        map.put(EmailConsentViewModel.class, this.navigationProvider);
        dagger.internal.Preconditions.checkNotNull(this.spProvider, "provider");
        map.put(ElnoLiaViewModel.class, this.spProvider);
        dagger.internal.Preconditions.checkNotNull(this.routerProvider, "provider");
        map.put(AccountLinkViewModel.class, this.routerProvider);
        dagger.internal.Preconditions.checkNotNull(this.accountProvider, "provider");
        map.put(AccountPresenter.class, this.accountProvider);
        dagger.internal.Preconditions.checkNotNull(this.mirovikProvider, "provider");
        map.put(HotzoneViewModel.class, this.mirovikProvider);
        // InstanceFactory.create wraps the finished map in a factory that returns that one map
        // instance from every get().
        dagger.internal.Factory mapProvider = dagger.internal.InstanceFactory.create(map);
        ViewModelFactoryProvider factoryProvider = new ViewModelFactoryProvider(mapProvider);
        this.orchestratorProvider = inject.Providers.create(factoryProvider);
        // Built from the shared singleton FactoryProvider.InstanceHolder.INSTANCE, not from a new
        // factory.
        this.clockProvider = inject.Providers.create(FactoryProvider.InstanceHolder.INSTANCE);
        // These two adapters read getArticleRepository() and getDataManager(), and they exist only
        // to build newsProvider.
        ProfileProvider profileSource = new ProfileProvider(this.component);
        ClockProvider clockSource = new ClockProvider(this.component);
        this.newsProvider = inject.Providers.create(ServiceProviderFactory.Companion.newAccountRequestHolder(profileSource, clockSource));
        // These four singleton-based providers and newsProvider must all be assigned before the
        // AnalyticsFactory call, which receives them in this order.
        adsProvider = inject.Providers.create(AdsFactory.InstanceHolder.INSTANCE);
        widgetProvider = inject.Providers.create(WidgetFactory.InstanceHolder.INSTANCE);
        stickerProvider = inject.Providers.create(StickerFactory.InstanceHolder.INSTANCE);
        shareProvider = inject.Providers.create(ShareFactory.InstanceHolder.INSTANCE);
        analyticsProvider = inject.Providers.create(new AnalyticsFactory(newsProvider, adsProvider, widgetProvider, stickerProvider, shareProvider));
    }

    /**
     * Turns the parent's getCacheManager() into a factory. get() calls the parent on every
     * request, caches nothing, and throws NullPointerException if the parent returns null.
     */
    public static final class SessionProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public SessionProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            CompositeAnalyticsTracker tracker = source.getCacheManager();
            dagger.internal.Preconditions.checkNotNull(tracker);
            return tracker;
        }
    }

    /**
     * Same pattern as SessionProvider, over getAccountService(); the result is an
     * AppConfiguration.
     */
    public static final class PrefsProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public PrefsProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            AppConfiguration configuration = source.getAccountService();
            dagger.internal.Preconditions.checkNotNull(configuration);
            return configuration;
        }
    }

    /**
     * Same pattern, over getMediaPlayer(); the result is a ProviderRegistry.
     */
    public static final class StoreProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public StoreProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            ProviderRegistry registry = source.getMediaPlayer();
            dagger.internal.Preconditions.checkNotNull(registry);
            return registry;
        }
    }

    /**
     * Same pattern, over getNewsStore(); the result is an AuthorizationManager.
     */
    public static final class SettingsProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public SettingsProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            AuthorizationManager authorizationManager = source.getNewsStore();
            dagger.internal.Preconditions.checkNotNull(authorizationManager);
            return authorizationManager;
        }
    }

    /**
     * Same pattern, over getArticleRepository(); the result is a DataSource.
     */
    public static final class ProfileProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public ProfileProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            DataSource dataSource = source.getArticleRepository();
            dagger.internal.Preconditions.checkNotNull(dataSource);
            return dataSource;
        }
    }

    /**
     * Same pattern, over getDataManager(); the result is a ContextHelper.
     */
    public static final class ClockProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public ClockProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            ContextHelper dataManager = source.getDataManager();
            dagger.internal.Preconditions.checkNotNull(dataManager);
            return dataManager;
        }
    }

    /**
     * Same pattern, over getAppPreferences(); this is a second ContextHelper source, separate from
     * ClockProvider's.
     */
    public static final class ServiceProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public ServiceProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            ContextHelper contextHelper = source.getAppPreferences();
            dagger.internal.Preconditions.checkNotNull(contextHelper);
            return contextHelper;
        }
    }


    /**
     * Same pattern, over getServiceManager(); the result is a ServiceManager.
     */
    public static final class CoreProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public CoreProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            ServiceManager serviceManager = source.getServiceManager();
            dagger.internal.Preconditions.checkNotNull(serviceManager);
            return serviceManager;
        }
    }

    /**
     * Same pattern, over getLicenseManager(); the result is a ServiceStateManager.
     */
    public static final class RouterProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public RouterProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            ServiceStateManager stateManager = source.getLicenseManager();
            dagger.internal.Preconditions.checkNotNull(stateManager);
            return stateManager;
        }
    }

    /**
     * Same pattern, over getSettingsStore(); the result is a UserSettings.
     */
    public static final class LibraryProvider implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public LibraryProvider(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            UserSettings settings = source.getSettingsStore();
            dagger.internal.Preconditions.checkNotNull(settings);
            return settings;
        }
    }

    /**
     * Returns getBookmarkManager() as it is; unlike the other nested providers, it does no null
     * check.
     */
    public static final class MirovikProviderFactory implements dagger.internal.Factory {

        public final app.subscriptions.AppComponent source;

        public MirovikProviderFactory(app.subscriptions.AppComponent source) {
            this.source = source;
        }

        @Override
        public final Object get() {
            return source.getBookmarkManager();
        }
    }

}
