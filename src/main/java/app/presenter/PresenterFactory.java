/*
 * Builds an ArticleListPresenter on each get from four providers: service reachability, the status
 * controller, app configuration and the ArticleInfo source.
 */
package app.presenter;

import app.providers.AppConfiguration;

import app.ui2.ServiceReachability;

import factory.Factory;

import app.mirovik.MirovikController;

import dagger.Lazy;

public final class PresenterFactory implements Factory {

    public final Lazy<ServiceReachability> 	loaderProvider;
    public final Lazy<MirovikController> 	statusProvider;
    public final Lazy<AppConfiguration> 	settingsProvider;
    public final Lazy<ArticleInfo> 			presenterProvider;

    /**
     * The four factories are only stored here; nothing is resolved until get is called.
     */
    public PresenterFactory(Factory 	loaderFactory,
                            Factory 	statusFactory,
                            Factory 	settingsFactory,
                            Factory 	presenterFactory) {
        this.loaderProvider = loaderFactory;
        this.statusProvider = statusFactory;
        this.settingsProvider = settingsFactory;
        this.presenterProvider = presenterFactory;
    }

    @Override
    public final Object get() {
        // Each call resolves all four providers before constructing, so a failure in any one of
        // them means no presenter is built.
        ServiceReachability reachability = this.loaderProvider.get();
        MirovikController statusRepository = this.statusProvider.get();
        AppConfiguration appConfiguration = this.settingsProvider.get();
        ArticleInfo articlesPresenter = this.presenterProvider.get();
        return new ArticleListPresenter(reachability, statusRepository, appConfiguration, articlesPresenter);
    }
}
