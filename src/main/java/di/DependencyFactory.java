package di;

import app.ui2.StringResolver;
import content.FeaturedContentRepository;

public final class DependencyFactory implements uu.d_2 {
    public final gw.a_2<StringResolver> primaryProvider;
    public final gw.a_2<FeaturedContentRepository> secondaryProvider;

    public DependencyFactory(uu.d_2 primaryProvider, uu.d_2 secondaryProvider) {
        this.primaryProvider = primaryProvider;
        this.secondaryProvider = secondaryProvider;
    }

    @Override
    public Object get() {
        // Every call builds a new view model. The first provider supplies the StringResolver and
        // the second the repository.
        return new PublicationsViewModel(this.primaryProvider.get(), this.secondaryProvider.get());
    }
}
