package app.provider;

import app.analytics3.CompositeAnalyticsTracker;
import app.presenter.ArticleInfo;

public final class ArticleViewModelProvider implements uu.d_2 {
    public final gw.a_2<ArticleInfo> articleInfoSource;
    public final gw.a_2<CompositeAnalyticsTracker> settingsSource;
    public ArticleViewModelProvider(uu.d_2 loaderSource, uu.d_2 settingsSource) {
        this.articleInfoSource = loaderSource;
        this.settingsSource = settingsSource;
    }
    @Override
    public Object get() {
        // Builds a new ArticleViewModel on every call. Both sources are read at call time, not
        // when the provider is built.
        return new ArticleViewModel(articleInfoSource.get(), settingsSource.get());
    }
}
