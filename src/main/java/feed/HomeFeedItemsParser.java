/*
 * RxJava function that turns one category feed response into a Single of items. A JSON null or an
 * empty items array marks the feed exhausted. A response without an items array also marks it
 * exhausted and fails with IOException. A non-empty array is added to loadedCount and parsed by
 * the feed with its current params.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import feeditems.FooterItem;

public final class HomeFeedItemsParser implements io.reactivex.functions.Function {

    public final CategoryFeed feed;

    public HomeFeedItemsParser(CategoryFeed feed) {
        this.feed = feed;
    }

    @Override
    public final Object apply(Object o) {
        JsonElement element = (JsonElement) o;
        final CategoryFeed feed = this.feed;

        io.reactivex.Single result;
        // JSON null yields an empty list with no footer.
        if (element.isJsonNull()) {
            feed.exhausted = true;
            result = io.reactivex.Single.just(new ArrayList<>());
        } else {
            JsonObject container = element.getAsJsonObject();
            if (container.has("items") && container.get("items").isJsonArray()) {
                JsonArray itemsArray = container.get("items").getAsJsonArray();
                if (itemsArray.size() == 0) {
                    feed.exhausted = true;
                    List<Object> complete = new ArrayList<>();
                    // a footer is added unless the list already ends with one
                    if (feed.items.isEmpty() || !(feed.items.get(feed.items.size()-1) instanceof FooterItem)) {
                        complete.add(new FooterItem());
                    }
                    result = io.reactivex.Single.just(complete);
                } else {
                    feed.loadedCount += itemsArray.size();
                    result = feed.parseItems(itemsArray, feed.getParams());
                }
            } else {
                feed.exhausted = true;
                result = io.reactivex.Single.error(new IOException("Something went wrong"));
            }
        }

        return result;
    }
}
