package app.di;

import app.data.DataSource;
import app.di.modules.NewspaperModule;
import app.di.modules.NewspaperProviderFactory;
import app.di.modules.RepositoryFactory;
import app.newspapers.NewspaperProvider;
import app.radio.RadioRepository;
import app.repository.RepositoryModule;

public final class SubscriptionComponent implements Service2 {

    public final ArticleRepositoryProvider serviceProvider;
    public final uu.d_2<NewspaperProvider> repositoryProvider;
    public final uu.d_2<RadioRepository> syncProvider;
    public final AppComponent component;

    public SubscriptionComponent(RepositoryModule dependencies, NewspaperModule service, AppComponent component) {
        this.component = component;
        // Not passed through uu.b_2.b, unlike the two providers below, so each get() asks the
        // component again.
        this.serviceProvider = new ArticleRepositoryProvider(component);
        this.repositoryProvider = uu.b_2.b(new NewspaperProviderFactory(service));
        // Built from serviceProvider and repositoryProvider, so both must be assigned before this
        // line.
        this.syncProvider = uu.b_2.b(new RepositoryFactory(
            dependencies,
            this.serviceProvider,
            this.repositoryProvider)
        );
    }

    public static final class ArticleRepositoryProvider implements uu.d_2 {

        public final AppComponent component;

        public ArticleRepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            DataSource result = component.getArticleRepository();
            l2.d_2.b(result);
            return result;
        }
    }

}
