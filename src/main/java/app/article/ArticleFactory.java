/*
 * Builds an ArticleViewModel on demand for the dependency graph. It keeps the five providers
 * handed over by the component. Each get call asks every provider for a value and passes the five
 * values to the view model constructor in a fixed order, so every call yields a new view model.
 */
package app.article;

import app.ads.AdvertisementFramework;
import app.analytics3.CompositeAnalyticsTracker;
import app.presenter.ArticleInfo;
import app.providers.AppConfiguration;
import com.evsanor.android.core.ServiceManager;
import injection.AppComponent;

public final class ArticleFactory implements dagger.internal.Factory {
    /**
     * Each field holds the provider for the type in its parameter. For example, contentSource
     * yields the AppConfiguration, which goes first to the view model.
     */
    public final javax.inject.Provider<AppConfiguration> contentSource;
    public final javax.inject.Provider<ServiceManager> accountManager;
    public final javax.inject.Provider<CompositeAnalyticsTracker> settingsStore;
    public final javax.inject.Provider<AdvertisementFramework> sessionStore;
    public final javax.inject.Provider<ArticleInfo> cacheManager;

    public ArticleFactory(AppComponent.ConfigurationProvider contentSource, AppComponent.ServiceManagerProvider accountManager, AppComponent.AnalyticsTrackerProvider settingsStore, AppComponent.AdvertisementProvider sessionStore, AppComponent.ArticleInfoProvider cacheManager) {
        this.contentSource = contentSource;
        this.accountManager = accountManager;
        this.settingsStore = settingsStore;
        this.sessionStore = sessionStore;
        this.cacheManager = cacheManager;
    }

    @Override
    public final Object get() {
        return new ArticleViewModel(this.contentSource.get(), this.accountManager.get(), this.settingsStore.get(), this.sessionStore.get(), this.cacheManager.get());
    }
}
