package feed;

import android.util.Pair;

import app.catalog.ArticlesRequests;
import bus.EventBus;
import events.ArticleChangedEvent;
import feedparser.ArticleParser;
import items.ArticleItem;
import items.ListItem;
import logging.Logger;
import model.Article;

import com.evsanor.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The paging engine under every article feed (top news, categories, monitors, social profiles,
 * similar stories, article texts). A feed fetches one page at a time ({@link #fetchPage}), lets
 * the feed decorate it ({@link #decorateItems}), keeps what it loaded ({@link #onItemsLoaded}) and
 * hands the adapters the page with the token it was loaded under ({@link #loadNext}).
 * <p>
 * Rows loaded so far are in {@link #items} with the ids of their articles in {@link #loadedIds};
 * {@link #articles} holds the articles a reader pages through. {@link #reset} starts paging over.
 */
public abstract class ArticleFeedBase {

    protected final Service service;
    /** Language the texts are asked in, or null for the article's own. */
    public String language;
    /** Rows loaded so far, in feed order. */
    public final List<ListItem> items = new ArrayList<>();
    /** Ids of the articles among {@link #items}. */
    public final Set<String> loadedIds = new HashSet<>();
    /** Articles of the feed a reader pages through, in feed order. */
    public List<Article> articles = new ArrayList<>();

    protected ArticleFeedBase(Service service) {
        this.service = service;
    }

    /**
     * The service the feed reads for: the one it was made with, else the current one (a home feed
     * made before the device had its account, as behind the first start's need-internet dialog).
     */
    public Service getService() {
        return service != null ? service : services.DefaultServices.getService();
    }

    /** The articles a reader pages through (the list itself: a reader may add the article it opens). */
    public List<Article> getArticles() {
        return articles;
    }

    /**
     * The next page of the feed. A feed overrides this or {@link #loadItems}: by default the page
     * is the rows of loadItems that are list items.
     */
    public io.reactivex.Observable<List<ListItem>> fetchPage() {
        return loadItems().map(rows -> {
            List<ListItem> page = new ArrayList<>(rows.size());
            for (app.feed.model.Article row : rows) {
                if (row instanceof ListItem) {
                    page.add((ListItem) row);
                }
            }
            return page;
        });
    }

    /** The next page as feed rows; by default the page of {@link #fetchPage}. */
    public io.reactivex.Observable<List<app.feed.model.Article>> loadItems() {
        return fetchPage().map(page -> new ArrayList<app.feed.model.Article>(page));
    }

    /** The page before the first one loaded; feeds that page one way have none. */
    public io.reactivex.Observable<List<ListItem>> fetchPreviousPage() {
        return io.reactivex.Observable.empty();
    }

    /**
     * Loads the next page: the fetched rows go through {@link #decorateItems}, are kept by
     * {@link #onItemsLoaded}, and come out with the token the page was loaded under. The rows go
     * after those the list shows: starting over is the list's reset (which resets the feed too).
     */
    public io.reactivex.Observable<Pair<String, List<app.feed.model.Article>>> loadNext() {
        final String token = currentToken();
        return fetchPage()
                .flatMap(page -> decorateItems(page))
                .map(page -> {
                    onItemsLoaded(page);
                    return Pair.create(token, (List<app.feed.model.Article>) new ArrayList<app.feed.model.Article>(page));
                });
    }

    /** The token of the page being loaded: the page token of a home feed, else none. */
    private String currentToken() {
        if (this instanceof HomeFeedItemBase) {
            return ((HomeFeedItemBase) this).pageToken;
        }
        if (this instanceof TopNewsFeed) {
            return ((TopNewsFeed) this).newToken;
        }
        return null;
    }

    /**
     * Whether the feed asks to start over (e.g. an empty newest page, or it loaded all it has):
     * until its list resets it, it has no next page.
     */
    public boolean needsRefresh() {
        return false;
    }

    /** Starts paging over from the first page. */
    public void reset() {
        resetToken();
    }

    /** Puts the page token back at the first page; feeds paged by token override it. */
    public void resetToken() {
    }

    /** The rows loaded so far (as the page reader's feed reads them). */
    public List<ListItem> getItems() {
        return items;
    }

    /** {@link #isExhausted()}, as the page reader's feed asks it. */
    public boolean isEndReached() {
        return isExhausted();
    }

    /** Whether the last page has been loaded: by default while the feed asks to start over. */
    public boolean isExhausted() {
        return needsRefresh();
    }

    /** Name of the feed in the server's paths and the app's logs. */
    public abstract String getFeedName();

    /** Extra request parameters of the feed; none by default. */
    public HashMap<String, String> getParams() {
        return new HashMap<>();
    }

    /** A page as it is shown; feeds add images, headers or gates. By default the page as is. */
    public io.reactivex.Observable<List<ListItem>> decorateItems(List<ListItem> page) {
        return io.reactivex.Observable.just(page);
    }

    /**
     * Keeps a loaded page: its rows at the end of {@link #items}, its article ids in loadedIds and
     * its articles at the end of {@link #articles} (the first page after a start-over begins them anew).
     */
    public void onItemsLoaded(List<ListItem> page) {
        if (items.isEmpty()) {
            articles.clear();
        }
        for (ListItem item : page) {
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                // An article already held is not added twice.
                if (article != null && !loadedIds.add(article.getUniqueId())) {
                    continue;
                }
                if (article != null) {
                    articles.add(article);
                }
            }
            items.add(item);
        }
    }

    /**
     * Keeps a page's JSON for offline reading: type 0 is the feed's own cache, any other type the
     * related-stories cache; direction 1 appends, -1 puts it in front. Feeds without a cache keep
     * nothing.
     */
    public void saveCache(JsonArray array, int direction, int type) {
    }

    /** The rows loaded so far (a copy), e.g. to page through them again without the server. */
    public List<ListItem> getLoadedData() {
        return new ArrayList<>(items);
    }

    /** Called after {@link #notifyChanged}: the article screen paging through the feed takes its new list. */
    public kotlin.jvm.functions.Function0<kotlin.Unit> listener;

    /** Tells the lists showing the feed that its articles changed: every row is refreshed. */
    public void notifyChanged() {
        EventBus.instance.post(new ArticleChangedEvent(null));
        if (listener != null) {
            listener.invoke();
        }
    }

    /**
     * Fetches the articles of the given ids in the "text" view with the feed's parameters; the
     * response holds them under "Articles".
     */
    public io.reactivex.Single<JsonElement> fetchMissing(Set<String> ids, Map<String, String> params) {
        return ArticlesRequests.buildArticlesRequest(getService(), new HashSet<>(ids), "text", params);
    }

    /**
     * Parses a page of JSON items into rows. Articles (type 1) that came without data are fetched
     * first with the feed's parameters and merged in; items that fail to parse are logged and
     * skipped.
     */
    public io.reactivex.Single<List<ListItem>> parseItems(final JsonArray array, Map<String, String> params) {
        Set<String> missing = new HashSet<>();
        for (JsonElement element : array) {
            JsonObject object = element.getAsJsonObject();
            JsonElement type = object.has("Type") ? object.get("Type") : object.get("type");
            JsonElement id = object.has("Id") ? object.get("Id") : object.get("id");
            boolean noData = !object.has("Data") || object.get("Data").isJsonNull();
            if (type != null && id != null && type.getAsInt() == 1 && noData) {
                missing.add(id.getAsString());
            }
        }
        io.reactivex.Single<JsonArray> filled;
        if (missing.isEmpty()) {
            filled = io.reactivex.Single.just(array);
        } else {
            filled = fetchMissing(missing, params).map(response -> (JsonArray) new ArticleDataMerger(this, array).apply(response));
        }
        return filled.map(page -> {
            ArticleParser parser = new ArticleParser();
            List<ListItem> rows = new ArrayList<>(page.size());
            for (Iterator<JsonElement> it = page.iterator(); it.hasNext(); ) {
                try {
                    app.feed.model.Article row = parser.parse(it.next().getAsJsonObject(), false);
                    if (row instanceof ListItem) {
                        rows.add((ListItem) row);
                    }
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
            return rows;
        });
    }

    /** Drops the article of the given id (or text id) from the feed. */
    public void removeArticle(String id) {
        loadedIds.remove(id);
        for (Iterator<ListItem> it = items.iterator(); it.hasNext(); ) {
            ListItem item = it.next();
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                if (article != null && (id.equals(article.getUniqueId()) || id.equals(article.getId()))) {
                    it.remove();
                }
            }
        }
        for (Iterator<Article> it = articles.iterator(); it.hasNext(); ) {
            Article article = it.next();
            if (id.equals(article.getUniqueId()) || id.equals(article.getId())) {
                it.remove();
            }
        }
    }

    /** Lets go of what the feed holds once its list is gone; the next load starts over. */
    public void release() {
        items.clear();
        loadedIds.clear();
        reset();
    }
}
