/*
 * Callable that defers a top news cache write onto a scheduler. It passes the array to saveCache
 * with its direction and type 0, which is the home feed file, then returns the same array.
 */
package feed;

import com.google.gson.JsonArray;

import java.util.concurrent.Callable;

public final class CacheWriteTask implements Callable {

    public final TopNewsFeed feed;
    public final JsonArray array;
    public final int direction;

    public CacheWriteTask(TopNewsFeed feed, JsonArray array, int direction) {
        this.feed = feed;
        this.array = array;
        this.direction = direction;
    }

    @Override
    public final Object call() {
        TopNewsFeed feed = this.feed;
        JsonArray array = this.array;
        feed.saveCache(array, direction, 0);
        return array;
    }
}
