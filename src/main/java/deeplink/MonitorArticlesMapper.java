package deeplink;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import feed.MonitorFeed;

/**
 * Turns a page of a monitor's articles (TopNewsFeed/GetMonitorArticles: its "items" and the
 * "token" of the next page) into the feed's rows for the monitor feed [target]. The page's token
 * becomes the feed's; a page without items ends the feed. [kind] 1 is the monitor feed's page,
 * the only kind there is.
 */
public final class MonitorArticlesMapper implements io.reactivex.functions.Function {

    public final int kind;
    public final Object target;

    public MonitorArticlesMapper(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object apply(Object response) {
        MonitorFeed feed = (MonitorFeed) target;
        JsonElement answer = (JsonElement) response;
        JsonObject page = answer != null && answer.isJsonObject() ? answer.getAsJsonObject() : null;
        JsonElement items = page == null ? null : (page.has("items") ? page.get("items") : page.get("Items"));
        if (items == null || !items.isJsonArray() || items.getAsJsonArray().size() == 0) {
            feed.exhausted = true;
            return io.reactivex.Single.just(new ArrayList<>());
        }
        JsonElement token = page.has("token") ? page.get("token") : page.get("Token");
        if (token != null && !token.isJsonNull()) {
            feed.pageToken = token.getAsString();
        } else {
            feed.exhausted = true;
        }
        return feed.parseItems(items.getAsJsonArray(), feed.getParams());
    }
}
