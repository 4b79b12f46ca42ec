package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Iterator;

/**
 * Fills in missing Data for type-1 entries of a page from an "Articles" response, then caches the
 * page.
 */
public final class ArticleDataMerger implements io.reactivex.functions.Function {

    public final ArticleFeedBase feed;
    public final JsonArray articles;

    public ArticleDataMerger(ArticleFeedBase feed, JsonArray jsonarray) {
        this.feed = feed;
        this.articles = jsonarray;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement jsonelement = (JsonElement) obj;
        jsonelement = jsonelement.getAsJsonObject().get("Articles");
        if (jsonelement.isJsonArray()) {
            JsonArray received = jsonelement.getAsJsonArray();
            if (received.size() > 0) {
                HashMap hashmap = new HashMap(received.size());
                JsonArray articles1 = received;
                JsonElement jsonelement2;
                // Keyed by "Id"; for a repeated Id, the last element is kept.
                for (Iterator iterator = articles1.iterator(); iterator.hasNext(); hashmap.put(jsonelement2.getAsJsonObject().get("Id").getAsString(), jsonelement2))
                    jsonelement2 = (JsonElement) iterator.next();

                articles1 = articles;
                Iterator iterator1 = articles1.iterator();
                do {
                    if (!iterator1.hasNext())
                        break;
                    JsonObject jsonobject = ((JsonElement) iterator1.next()).getAsJsonObject();
                    JsonElement element1;
                    String articleId;
                    // Entries may use "Id"/"Type" or "id"/"type"; the capitalised key wins when
                    // both are present.
                    if (jsonobject.has("Id")) {
                        element1 = jsonobject.get("Id");
                    } else {
                        element1 = jsonobject.get("id");
                    }
                    articleId = element1.getAsString();
                    JsonElement element2 = jsonobject.has("Type") ?
                            jsonobject.get("Type") : jsonobject.get("type");

                    int type = element2.getAsInt();
                    // Only type-1 entries with no Data, or with JSON null Data, are filled.
                    // Existing Data is never overwritten.
                    if (type == 1 && (
                            !jsonobject.has("Data") ||
                                    jsonobject.get("Data").isJsonNull()) &&
                            hashmap.containsKey(articleId)) {

                        jsonelement = (JsonElement) hashmap.get(articleId);
                        jsonobject.add("Data", jsonelement);
                    }
                } while (true);
            }
        }

        // The page is cached even when the response held no usable articles, and it is appended to
        // the home-feed cache.
        feed.saveCache(articles, 1, 0);
        return articles;
    }
}
