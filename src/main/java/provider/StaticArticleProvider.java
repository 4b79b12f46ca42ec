package provider;

import com.evsanor.android.core.Service;

import java.util.List;

import feed.ArticleFeedBase;
import items.ListItem;

/**
 * A feed of a fixed list: the articles and rows it is given, and no further pages (e.g. the
 * articles of a remote feed already loaded, paged through again without the server).
 */
public final class StaticArticleProvider extends ArticleFeedBase {

    public StaticArticleProvider(Service service) {
        super(service);
    }

    /** The rows of the list. */
    public List<ListItem> getData() {
        return getLoadedData();
    }

    public void setData(List<ListItem> data) {
        items.clear();
        items.addAll(data);
    }

    @Override
    public String getFeedName() {
        return "static";
    }

    /** The list is all there is: no page is fetched. */
    @Override
    public io.reactivex.Observable<List<ListItem>> fetchPage() {
        return io.reactivex.Observable.empty();
    }
}
