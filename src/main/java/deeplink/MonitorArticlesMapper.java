package deeplink;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import feed.HomeFeedItemBase;

/**
 * Turns a page of a token-paged feed's articles (its "items" and the "token" of the next page)
 * into the feed's rows for the feed [target]: kind 1 a monitor's page
 * (TopNewsFeed/GetMonitorArticles), kind 2 a social profile's. The page's token becomes the
 * feed's; a page without items ends the feed.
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
        HomeFeedItemBase feed = (HomeFeedItemBase) target;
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
