package feed;

import items.ListItem;

import com.evsanor.android.core.Service;
import com.google.gson.JsonArray;

import java.util.ArrayList;
import java.util.List;

/**
 * A feed paged by token in both directions (the top-news home feed): besides the rows of
 * {@link ArticleFeedBase#items} it keeps the rows that came beside the pages (related stories)
 * and the raw items of the page being built.
 */
public abstract class PagedArticleFeed extends ArticleFeedBase {

    /** Raw items of the page being built; cleared before every page. */
    public JsonArray currentPage;
    /** Rows that came beside the pages; cleared with the rows when the feed starts over. */
    public final List<ListItem> extraItems = new ArrayList<>();

    protected PagedArticleFeed(Service service) {
        super(service);
    }

    /** The feed's paging: the feed keeps its tokens itself. */
    public final PagedArticleFeed getPager() {
        return this;
    }

    /** The token of the newest page loaded, which the page's articles carry; null before any. */
    public abstract String currentToken();
}
