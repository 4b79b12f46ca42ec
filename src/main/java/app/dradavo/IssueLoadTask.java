/*
 * Callable that returns an item's article source and caches it on the item, building it only when
 * none is cached or when a reload is forced.
 */
package app.dradavo;

import java.util.concurrent.Callable;

import app.articles.ArticleSource;

public final class IssueLoadTask implements Callable {

    public final MyLibraryItem target;
    public final boolean forceReload;

    public IssueLoadTask(MyLibraryItem target, boolean forceReload) {
        this.target = target;
        this.forceReload = forceReload;
    }

    @Override
    public final Object call() {
        MyLibraryItem item = this.target;
        if (item.articleList == null || this.forceReload) {
            ArticleSource source = ArticleSource.fromItem(item);
            item.articleList = source;
            // The issue number is set to the source's article count, or to 0 when no source could
            // be built from the item.
            item.issueNumber = source != null ? source.getArticles(false).size() : 0;
        }
        return item.articleList;
    }
}
