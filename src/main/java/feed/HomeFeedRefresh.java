/*
 * RxJava function that decides how a home feed load starts from previously cached state. When the
 * element is the JsonNull instance, the cache files and saved token are wiped and the feed's lists
 * cleared. A fresh network load then starts from an empty token. Otherwise the cached page is read
 * from disk and merged with its related stories, and any failure there falls back to reloading
 * from the old token.
 */
package feed;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

import app.di.ServiceLocator;

public final class HomeFeedRefresh implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;
    public final boolean refresh;
    public final String newToken;
    public final String oldToken;

    public HomeFeedRefresh(TopNewsFeed feed, int direction, boolean refresh, String newToken, String oldToken) {
        this.feed = feed;
        this.direction = direction;
        this.refresh = refresh;
        this.newToken = newToken;
        this.oldToken = oldToken;
    }

    @Override
    public final Object apply(Object o) {
        JsonElement element = (JsonElement) o;
        final TopNewsFeed feed = this.feed;
        final int direction = this.direction;
        final boolean refreshed = refresh;

        io.reactivex.Observable stream;
        // The check is identity with JsonNull.INSTANCE, so only that singleton takes the wipe
        // path.
        if (element == JsonNull.INSTANCE) {
            ServiceLocator.getInstance().appContext.deleteFile("homefeed_cache");
            ServiceLocator.getInstance().appContext.deleteFile("related_stories_cache");
            ServiceLocator.getInstance().getUserSettings().preferences.edit().putString("last_home_feed_token", "").apply();

            feed.items.clear();
            feed.extraItems.clear();
            stream = feed.loadFeedPageFromNetwork("", direction, refreshed);
        } else {
            // Before reading the cache, the feed gets the new token captured at construction and
            // is flagged for refresh.
            feed.newToken = newToken;
            feed.refreshRequested = true;
            // the cached page is loaded together with its related stories
            CachedFeedLoader loader = new CachedFeedLoader();
            io.reactivex.Single offline = new io.reactivex.internal.operators.single.SingleFromCallable<>(loader).observeOn(io.reactivex.schedulers.Schedulers.computation());
            RelatedStoriesLoader relatedLoader = new RelatedStoriesLoader(feed, direction);
            io.reactivex.internal.operators.mixed.SingleFlatMapObservable merger = new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(offline, relatedLoader);
            HomeFeedErrorRetry retry = new HomeFeedErrorRetry(feed, direction, oldToken, refreshed);
            // Any error from reading, parsing or merging the cache goes to HomeFeedErrorRetry.
            stream = new io.reactivex.internal.operators.observable.ObservableOnErrorNext<>(merger, retry, false);
        }
        return stream;
    }
}
