/*
 * Dagger factory that builds a new ArticleViewModel on every get() call. It takes an ArticleInfo
 * from the first provider and a CompositeAnalyticsTracker from the second, in the order the
 * constructor received them.
 */
package app.provider;

import app.analytics3.CompositeAnalyticsTracker;
import app.presenter.ArticleInfo;

public final class ArticleViewModelProvider implements dagger.internal.Factory {
    public final javax.inject.Provider<ArticleInfo> articleInfoSource;
    public final javax.inject.Provider<CompositeAnalyticsTracker> settingsSource;
    public ArticleViewModelProvider(dagger.internal.Factory loaderSource, dagger.internal.Factory settingsSource) {
        this.articleInfoSource = loaderSource;
        this.settingsSource = settingsSource;
    }
    @Override
    public Object get() {
        return new ArticleViewModel(articleInfoSource.get(), settingsSource.get());
    }
}
