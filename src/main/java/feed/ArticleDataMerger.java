/*
 * Fills the missing Data of held article entries from a server response, then caches and returns
 * the held array. The response's "Articles" array is first indexed by its "Id" values. Each held
 * entry of type 1 whose Data is absent or JSON null, and whose id is in that index, then gets the
 * matching received object. The held array is changed in place and written through the feed's
 * saveCache with direction 1 and type 0 even when nothing matched.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;

public final class ArticleDataMerger implements io.reactivex.functions.Function {

    public final ArticleFeedBase feed;
    public final JsonArray articles;

    public ArticleDataMerger(ArticleFeedBase feed, JsonArray articles) {
        this.feed = feed;
        this.articles = articles;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonelement = (JsonElement) obj;
        jsonelement = jsonelement.getAsJsonObject().get("Articles");
        // When "Articles" is not an array, or is an empty array, no merge happens but the held
        // array is still cached and returned.
        if (jsonelement.isJsonArray()) {
            JsonArray received = jsonelement.getAsJsonArray();
            if (received.size() > 0) {
                HashMap receivedById = new HashMap(received.size());
                JsonArray articles1 = received;
                JsonElement receivedElement;
                // The loop's update clause stores each element under its "Id" string after the
                // body fetches it, so a later duplicate Id replaces an earlier one.
                for (Iterator iterator = articles1.iterator(); iterator.hasNext(); receivedById.put(receivedElement.getAsJsonObject().get("Id").getAsString(), receivedElement))
                    receivedElement = (JsonElement) iterator.next();

                articles1 = articles;
                Iterator iterator1 = articles1.iterator();
                do {
                    if (!iterator1.hasNext())
                        break;
                    JsonObject entry = ((JsonElement) iterator1.next()).getAsJsonObject();
                    JsonElement idElement;
                    String articleId;
                    // Held entries may use "Id"/"Type" or "id"/"type"; the capitalised key is used
                    // when both are present.
                    if (entry.has("Id")) {
                        idElement = entry.get("Id");
                    } else {
                        idElement = entry.get("id");
                    }
                    articleId = idElement.getAsString();
                    JsonElement typeElement = entry.has("Type") ?
                            entry.get("Type") : entry.get("type");

                    int type = typeElement.getAsInt();
                    // Existing non-null Data is kept: entry {id "7", type 1, no Data} with a
                    // received Id "7" gains that received object as Data, while a type 2 entry is
                    // left alone.
                    if (type == 1 && (
                            !entry.has("Data") ||
                                    entry.get("Data").isJsonNull()) &&
                            receivedById.containsKey(articleId)) {

                        jsonelement = (JsonElement) receivedById.get(articleId);
                        entry.add("Data", jsonelement);
                    }
                } while (true);
            }
        }

        // On TopNewsFeed, type 0 with direction 1 appends this array after the contents of the
        // home feed cache file.
        feed.saveCache(articles, 1, 0);
        return articles;
    }
}
