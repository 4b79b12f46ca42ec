/*
 * Callable that marks the top news feed as loaded and returns the response's "items" array. The
 * flag is set before the array is read, so it stays set even when the read throws.
 */
package feed;

import com.google.gson.JsonElement;

import java.util.concurrent.Callable;

public final class TopNewsItemsParser implements Callable {

    public final TopNewsFeed feed;
    public final JsonElement element;

    public TopNewsItemsParser(TopNewsFeed feed, JsonElement element) {
        this.feed = feed;
        this.element = element;
    }

    @Override
    public final Object call() {
        feed.loaded = true;
        return element.getAsJsonObject().get("items").getAsJsonArray();
    }
}
