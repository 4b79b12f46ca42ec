package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Fills the articles of a home feed page that came without their data ("type" 1, no "data")
 * from the articles fetched for them (the answer's "Articles", by "Id"), then writes the page
 * into the home-feed cache in its direction and hands it on.
 */
public final class MissingArticlesMerger implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final JsonArray page;
    public final int direction;

    public MissingArticlesMerger(TopNewsFeed feed, JsonArray page, int direction) {
        this.feed = feed;
        this.page = page;
        this.direction = direction;
    }

    @Override
    public final Object apply(Object response) {
        Map<String, JsonElement> fetched = new HashMap<>();
        JsonElement answer = (JsonElement) response;
        if (answer != null && answer.isJsonObject()) {
            JsonObject container = answer.getAsJsonObject();
            JsonElement articles = container.has("Articles") ? container.get("Articles") : container.get("articles");
            if (articles != null && articles.isJsonArray()) {
                for (JsonElement article : articles.getAsJsonArray()) {
                    JsonObject object = article.getAsJsonObject();
                    JsonElement id = object.has("Id") ? object.get("Id") : object.get("id");
                    if (id != null && !id.isJsonNull()) {
                        fetched.put(id.getAsString(), article);
                    }
                }
            }
        }
        for (JsonElement item : page) {
            JsonObject object = item.getAsJsonObject();
            String id = object.get("id").getAsString();
            boolean noData = object.get("data") == null || object.get("data").isJsonNull();
            if (object.get("type").getAsInt() == 1 && noData && fetched.containsKey(id)) {
                object.add("data", fetched.get(id));
            }
        }
        feed.saveCache(page, direction, 0);
        return page;
    }
}
