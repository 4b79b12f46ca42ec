package app.article;

import ads.AdvertisementFramework;
import app.analytics3.CompositeAnalyticsTracker;
import app.presenter.ArticleInfo;
import app.providers.AppConfiguration;
import com.evsanor.android.core.ServiceManager;
import injection.AppComponent;

/**
 * Each field holds a provider of its declared type, whatever its name suggests.
 */
public final class ArticleFactory implements uu.d_2 {
    public final gw.a_2<AppConfiguration> contentSource;
    public final gw.a_2<ServiceManager> accountManager;
    public final gw.a_2<CompositeAnalyticsTracker> settingsStore;
    public final gw.a_2<AdvertisementFramework> sessionStore;
    public final gw.a_2<ArticleInfo> cacheManager;

    public ArticleFactory(AppComponent.ConfigurationProvider contentSource, AppComponent.ServiceManagerProvider accountManager, AppComponent.AnalyticsTrackerProvider settingsStore, AppComponent.AdvertisementProvider sessionStore, AppComponent.ArticleInfoProvider cacheManager) {
        this.contentSource = contentSource;
        this.accountManager = accountManager;
        this.settingsStore = settingsStore;
        this.sessionStore = sessionStore;
        this.cacheManager = cacheManager;
    }

    @Override
    public final Object get() {
        // Every call builds a new view model. Each provider is queried again, and the values go in
        // the constructor's order.
        return new ArticleViewModel(this.contentSource.get(), this.accountManager.get(), this.settingsStore.get(), this.sessionStore.get(), this.cacheManager.get());
    }
}
