/*
 * Reads the home feed from a stored file instead of the network, as a single page. fetchPage reads
 * the file's "items" array through CachedFeedLoader on an io thread, turns it into rows with
 * parseItems, and then sets exhausted. While exhausted is set, each later call returns an empty
 * page; resetToken clears it.
 */
package feed;

import app.di.ServiceLocator;
import items.ListItem;

import android.content.Context;

import com.evsanor.android.core.Service;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The home feed without the network: the rows of the stored home-feed page (the cache the online
 * feed writes), in one page. Without a stored page the feed is empty.
 */
public final class OfflineArticleFeed extends ArticleFeedBase {

    public boolean exhausted;

    public OfflineArticleFeed(Service service) {
        super(service);
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> fetchPage() {
        // Once the stored page has been given out, further calls yield no rows, so scrolling to
        // the end loads nothing more.
        if (exhausted) {
            return io.reactivex.Observable.just(new ArrayList<>());
        }
        io.reactivex.Single<JsonArray> stored = io.reactivex.Single.fromCallable(() -> {
            Context context = ServiceLocator.getInstance().appContext;
            File file = context.getFileStreamPath("homefeed_cache");
            // Without a stored file the array is empty, so the feed shows no rows.
            if (file == null || !file.exists()) {
                return new JsonArray();
            }
            return ((JsonObject) new CachedFeedLoader().call()).getAsJsonArray("items");
        });
        // exhausted is set only on success, so after a failed read the next fetchPage reads the
        // file again.
        return stored
                .flatMap(array -> parseItems(array, getParams()))
                .doOnSuccess(page -> exhausted = true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .toObservable();
    }

    @Override
    public final void resetToken() {
        // Clearing the flag lets the next fetchPage read the stored page again, as on a refresh.
        exhausted = false;
    }

    @Override
    public final boolean isExhausted() {
        return exhausted;
    }

    @Override
    public final String getFeedName() {
        return "offline";
    }
}
