package provider;

import java.util.List;

import feed.ArticleFeedBase;
import items.ListItem;

/**
 * A feed shown through another one: its pages are those of the feed underneath ({@link #source}),
 * which keeps what the feed is (e.g. a collection).
 */
public class WrappedArticleProvider extends ArticleFeedBase {

    public final ArticleFeedBase source;

    public WrappedArticleProvider(ArticleFeedBase source) {
        super(source.getService());
        this.source = source;
    }

    /** The name of the feed underneath. */
    @Override
    public String getFeedName() {
        return source.getFeedName();
    }

    @Override
    public io.reactivex.Observable<List<ListItem>> fetchPage() {
        return source.fetchPage();
    }
}
