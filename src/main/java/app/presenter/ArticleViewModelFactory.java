/*
 * Factory that, on each get, resolves the configuration, user settings and composite analytics
 * tracker from its three providers and builds an ArticleInfo from them.
 */
package app.presenter;

import app.providers.AppConfiguration;
import app.providers.UserSettings;

import factory.Factory;

import dagger.Lazy;

import app.analytics3.CompositeAnalyticsTracker;

public final class ArticleViewModelFactory implements Factory {

    public final Lazy<AppConfiguration> settingsProvider;
    public final Lazy<UserSettings> pagesProvider;
    public final Lazy<CompositeAnalyticsTracker> cacheProvider;

    public ArticleViewModelFactory(Factory settingsFactory, Factory pagesFactory, Factory cacheFactory) {
        this.settingsProvider = settingsFactory;
        this.pagesProvider = pagesFactory;
        this.cacheProvider = cacheFactory;
    }

    /**
     * Each call creates a new ArticleInfo; whether the dependencies are shared across calls
     * depends on what each provider returns.
     */
    @Override
    public final Object get() {
        AppConfiguration appConfiguration = this.settingsProvider.get();
        UserSettings myLibraryItemDatabaseHelper = this.pagesProvider.get();
        CompositeAnalyticsTracker pagesCache = this.cacheProvider.get();
        return new ArticleInfo(appConfiguration, myLibraryItemDatabaseHelper, pagesCache);
    }
}
