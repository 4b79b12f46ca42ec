package feed;

import articles.ArticleTextZipper;
import app.catalog.ArticlesRequests;
import app.di.ServiceLocator;
import items.ListItem;
import app.articles.ArticleSource;
import app.publications.search.TitleGrouper;
import retry.RetryWithDelay;

import com.evsanor.android.core.Service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Feed of article texts from one source, optionally fetched in a given language.
 */
public final class ArticleTextFeed extends ArticleFeedBase {

    public final ArticleSource source;
    public boolean pending;

    public ArticleTextFeed(Service service, ArticleSource source) {
        super(service);
        this.source = source;
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> fetchPage() {
        String language = this.language;
        ArticleSource source = this.source;
        io.reactivex.Single single;
        // With a language set, texts come from the source newspaper's service in batches and
        // ArticleTextZipper combines them. Without a language, the source loads its own articles.
        if (language != null) {
            ArrayList list = new ArrayList<>();
            // articles are requested in batches of 40
            for (int offset = 0; offset < source.getArticles().size(); offset += 40) {
                // For 95 articles, offsets 0, 40 and 80 give three requests.
                HashSet ids = new HashSet<>(source.getArticleIdsFrom(offset));
                Service service = ServiceLocator.getInstance().getServiceManager()
                        .getService(source.getNewspaper().getServiceName());
                HashMap params = new HashMap<>();
                params.put("language", this.language);
                // Each batch carries its own RetryWithDelay(3, 2000).
                list.add(ArticlesRequests.getArticles(service, ids, "text", params)
                        .m(new RetryWithDelay(3, 2000)));
            }
            single = new io.reactivex.internal.operators.single.SingleZipIterable<>(list, new ArticleTextZipper(1, this));
        } else {
            Callable callable = source::loadArticles;
            single = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
        }

        return new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(single, new TitleGrouper(1, this));
    }

    @Override
    public final boolean needsRefresh() {
        return pending;
    }

    @Override
    public final void reset() {
        pending = false;
    }

    @Override
    public final String getFeedName() {
        return "";
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> decorateItems(List<ListItem> items) {
        return io.reactivex.Observable.just(items);
    }
}
