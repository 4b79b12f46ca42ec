/*
 * Builds a new PublicationsViewModel on each get call. It takes a string resolver from the first
 * provider and the featured content repository from the second, in that argument order.
 */
package di;

import app.ui2.StringResolver;
import featured.FeaturedContentRepository;

public final class DependencyFactory implements dagger.internal.Factory {
    public final javax.inject.Provider<StringResolver> primaryProvider;
    public final javax.inject.Provider<FeaturedContentRepository> secondaryProvider;

    public DependencyFactory(dagger.internal.Factory primaryProvider, dagger.internal.Factory secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    @Override
    public Object get() {
        return new PublicationsViewModel(this.primaryProvider.get(), this.secondaryProvider.get());
    }
}
