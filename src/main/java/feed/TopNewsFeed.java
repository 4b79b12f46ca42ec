/*
 * Top news home feed, paged in both directions by tokens: fetchPage loads newer items with
 * newToken and direction 1, and fetchPreviousPage loads older ones with oldToken and direction -1.
 * Offline, loadFeedPage builds the page from a cached copy through CachedFeedLoader and
 * RelatedStoriesLoader. Online with no rows held and a saved token, it reloads around that token
 * through HomeFeedRefresh; otherwise it asks the network and parses with HomeFeedPageParser.
 * Responses are kept in app-private files by writeCache, one file for the feed and one for related
 * stories, and reset clears the tokens, sections and refresh flag.
 */
package feed;

import catalog.CatalogRequests;
import services.DefaultServices;
import app.di.ServiceLocator;
import app.di.TitleWeightCalculator;
import files.FileUtils;
import items.ListItem;
import preview.ArticlePreviewLayoutManager;
import logging.Logger;
import app.ui2.NetworkUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public final class TopNewsFeed extends PagedArticleFeed {

    public String sourceId;
    public HomeFeedSection bottomSection;
    public HomeFeedSection topSection;
    public HomeFeedSection latestSection;
    /**
     * Decides needsRefresh while online; reset clears it.
     */
    public boolean refreshRequested;
    /**
     * Paging cursors for older and newer pages; reset sets both back to null.
     */
    public String oldToken;
    public String newToken;
    public ArticlePreviewLayoutManager imageResolver;
    /**
     * Set by TopNewsItemsParser when a response's items are read, and not cleared by reset.
     */
    public boolean loaded;

    public TopNewsFeed(String sourceId) {
        super(DefaultServices.getService());
        this.sourceId = sourceId;
        TitleWeightCalculator.instance.injectFooter(this);
    }

    @Override
    public final HashMap<String, String> getParams() {
        TopNewsParams params = new TopNewsParams();
        params.put("comment", "LatestByAll");
        return params;
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> fetchPreviousPage() {
        return loadFeedPage(oldToken, -1, false);
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> fetchPage() {
        return loadFeedPage(newToken, 1, false);
    }

    @Override
    public final boolean needsRefresh() {

        // Offline, a feed that has loaded once reports true whatever refreshRequested holds.
        if (!NetworkUtils.isInternetConnected() && loaded)
            return true;
        else
            return refreshRequested;
    }

    @Override
    public final String getFeedName() {
        return "topnews";
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> decorateItems(List<ListItem> items) {
        // Base decoration runs first, then ReloadGate receives the decorated result and the
        // original rows.
        return super.decorateItems(items).flatMap(new ReloadGate(this, items));
    }

    @Override
    public final void saveCache(JsonArray array, int direction, int type) {
        try {
            // Only IOException is caught: a failed write is logged and does not fail the load.
            TopNewsFeed.writeCache(array, direction, type);
        } catch (IOException e) {
            Logger.log(e);
        }
    }

    /** The newest page's token. */
    @Override
    public String currentToken() {
        return newToken;
    }

    @Override
    public final void reset() {
        // Rows, sourceId and the loaded flag are kept, so after reset the saved-token path is
        // taken only if items is empty.
        refreshRequested = false;
        oldToken = null;
        newToken = null;
        bottomSection = null;
        topSection = null;
        latestSection = null;
    }

    public final io.reactivex.Observable loadFeedPage(String token, int direction, boolean forceRefresh) {

        if (!NetworkUtils.isInternetConnected()) {
            // The offline path ignores token and forceRefresh. Without subscribeOn, the cache read
            // runs on the subscribing thread, and only later steps move to the computation
            // scheduler.
            io.reactivex.Single cached = new io.reactivex.internal.operators.single.SingleFromCallable<>(new CachedFeedLoader()).observeOn(io.reactivex.schedulers.Schedulers.computation());
            return new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(cached, new RelatedStoriesLoader(this, direction));

        } else {
            if (items.isEmpty()) {
                // The saved token is read from the user settings preferences. It is used only
                // while no rows are held and with 0 as the second request argument, where the
                // network path passes 20.
                String localToken = ServiceLocator.getInstance().getUserSettings().prefs
                        .getString("last_home_feed_token", null);
                if (localToken != null) {
                    io.reactivex.Single response = CatalogRequests.feedPage(
                                    direction,
                                    0,
                                    localToken,
                                    sourceId,
                                    forceRefresh)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.schedulers.Schedulers.computation());
                    // An error from the saved-token request becomes the value from
                    // FeedErrorFallback, and HomeFeedRefresh receives both the saved token and the
                    // requested one.
                    io.reactivex.internal.operators.single.SingleOnErrorReturn fallback = new io.reactivex.internal.operators.single.SingleOnErrorReturn<>(response, new FeedErrorFallback(), null);
                    return new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(fallback, new HomeFeedRefresh(
                            this,
                            direction,
                            forceRefresh,
                            localToken,
                            token));
                }
            }
        }

        // Reached online when rows are already held or no token was saved.
        return loadFeedPageFromNetwork(token, direction, forceRefresh);
    }

    public final io.reactivex.internal.operators.observable.ObservableOnErrorReturn loadFeedPageFromNetwork(String token, int direction, boolean forceRefresh) {
        io.reactivex.Single response = CatalogRequests.feedPage(
                        direction,
                        20,
                        token,
                        this.sourceId,
                        forceRefresh)
                .hide().subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.schedulers.Schedulers.computation());
        io.reactivex.internal.operators.mixed.SingleFlatMapObservable parsed = new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(response, new HomeFeedPageParser(this, direction));
        // Errors after the request become a value from HomeFeedErrorHandler for that direction, so
        // the returned Observable does not end in an error.
        return new io.reactivex.internal.operators.observable.ObservableOnErrorReturn<>(parsed, new HomeFeedErrorHandler(this, direction));
    }

    public static void writeCache(JsonArray array, int direction, int type) throws IOException {

        // Type 0 selects the home feed file; any other type selects the related stories file.
        String file = 0 == type ? "homefeed_cache" : "related_stories_cache";
        FileInputStream is = null;
        try {
            is = ServiceLocator.getInstance().appContext.openFileInput(file);
        } catch (Exception e) {
            // When the file cannot be opened, for instance before the first write, the failure is
            // logged and only the new array is written.
            Logger.log(e);
        }
        JsonArray ret = new JsonArray();
        if (is != null) {

            StringBuilder cache = FileUtils.readAll(is);
            JsonArray cacheArray = new JsonParser()
                    .parse(cache.toString())
                    .getAsJsonArray();

            // Direction 1 puts new items after the cached ones, so cache [a, b] plus new [c] gives
            // [a, b, c]; any other direction gives [c, a, b].
            if (direction == 1) {
                cacheArray.addAll(array);
            } else {
                ret = new JsonArray();
                ret.addAll(array);
            }
            ret.addAll(cacheArray);
        } else {
            ret.addAll(array);
        }

        FileOutputStream os = ServiceLocator.getInstance().appContext
                .openFileOutput(file, 0);
        os.write(ret.toString().getBytes());
        os.close();
    }
}
