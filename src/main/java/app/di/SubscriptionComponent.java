/*
 * Wires a small graph in which the article DataSource from AppComponent and a memoized
 * NewspaperProvider feed a memoized RadioRepository factory.
 */
package app.di;

import requests.DataSource;
import app.di.modules.NewspaperModule;
import app.di.modules.NewspaperProviderFactory;
import app.di.modules.RepositoryFactory;
import app.newspapers.NewspaperProvider;
import app.radio.RadioRepository;
import app.repository.RepositoryModule;

public final class SubscriptionComponent implements Service2 {

    public final ArticleRepositoryProvider serviceProvider;
    public final dagger.internal.Factory<NewspaperProvider> repositoryProvider;
    public final dagger.internal.Factory<RadioRepository> syncProvider;
    public final AppComponent component;

    /**
     * Field order matters: serviceProvider and repositoryProvider are assigned before syncProvider
     * reads them, otherwise RepositoryFactory would receive null providers.
     */
    public SubscriptionComponent(RepositoryModule dependencies, NewspaperModule service, AppComponent component) {
        this.component = component;
        this.serviceProvider = new ArticleRepositoryProvider(component);
        // DoubleCheck.provider memoizes, so the first get() builds the NewspaperProvider and later
        // calls return that same instance.
        this.repositoryProvider = dagger.internal.DoubleCheck.provider(new NewspaperProviderFactory(service));
        this.syncProvider = dagger.internal.DoubleCheck.provider(new RepositoryFactory(
            dependencies,
            this.serviceProvider,
            this.repositoryProvider)
        );
    }

    public static final class ArticleRepositoryProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public ArticleRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // Asked again on each get(), since this provider is not wrapped in DoubleCheck; a null
            // result throws NullPointerException.
            DataSource result = component.getArticleRepository();
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

}
