/*
 * RxJava function that turns one home feed page response into an Observable of display lists for
 * TopNewsFeed. It first updates the feed's paging tokens from the page meta. A non-empty page has
 * its entries built into items, with article data that came back empty fetched first. An empty
 * page emits header and footer placeholders instead. Built items pass through SectionItemBuilder,
 * which reads and updates the feed's section state.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.di.ServiceLocator;
import app.providers.UserSettings;
import feeditems.FooterItem;
import feeditems.SectionHeader;
import feedparser.ArticleParser;

public final class HomeFeedPageParser implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;

    public HomeFeedPageParser(TopNewsFeed feed, int direction) {
        this.feed = feed;
        this.direction = direction;
    }

    @Override
    public final Object apply(Object o) {
        JsonElement element = (JsonElement) o;
        final TopNewsFeed feed = this.feed;
        feed.currentPage = null;

        JsonObject container = element.getAsJsonObject();
        JsonObject meta = container.getAsJsonObject("meta");
        final int direction = this.direction;

        // The first token is taken when none is known yet or when paging in direction -1; an
        // absent or JSON null firstToken keeps the old value.
        if ((feed.oldToken == null || direction == -1) && meta.has("firstToken") && !meta.get("firstToken").isJsonNull()) {
            feed.oldToken = meta.get("firstToken").getAsString();
        }
        // The last token is taken when none is known or in direction 1, and is also saved as
        // last_home_feed_token.
        if ((feed.newToken == null || direction == 1) && meta.has("lastToken") && !meta.get("lastToken").isJsonNull()) {
            feed.newToken = meta.get("lastToken").getAsString();
            UserSettings settings = ServiceLocator.getInstance().getUserSettings();
            settings.preferences.edit().putString("last_home_feed_token", feed.newToken).apply();
        }

        JsonArray sourceArray = container.getAsJsonArray("items");
        io.reactivex.Observable feedback;
        if (sourceArray.size() > 0) {
            Set<String> missing = new HashSet<>();
            for (JsonElement item : sourceArray) {
                JsonObject object = item.getAsJsonObject();
                String id = object.get("id").getAsString();
                // Only entries of type 1 whose data is absent or JSON null are collected for a
                // separate fetch.
                if (object.get("type").getAsInt() == 1 && (object.get("data") == null || object.get("data").isJsonNull())) {
                    missing.add(id);
                }
            }
            // articles that come without data are fetched separately
            io.reactivex.Single items;
            if (missing.size() == 0) {
                items = new io.reactivex.internal.operators.single.SingleFromCallable<>(new CacheWriteTask(feed, sourceArray, direction));
            } else {
                // Fetched articles are merged back into the array on the computation scheduler
                // before sections are built.
                io.reactivex.Single fetched = feed.fetchMissing(missing, feed.getParams()).observeOn(io.reactivex.schedulers.Schedulers.computation());
                items = new io.reactivex.internal.operators.single.SingleMap<>(fetched, new MissingArticlesMerger(feed, sourceArray, direction));
            }
            ArticleParser parser = new ArticleParser();
            feedback = new io.reactivex.internal.operators.single.SingleMap<>(items, new SectionItemBuilder(feed, direction, parser)).toObservable();
        } else {
            // An empty page in direction 1 flags the feed for refresh, as the error handler does.
            if (direction == 1) {
                feed.refreshRequested = true;
            }
            List<Object> empties = new ArrayList<>();
            HomeFeedSection oldSection = feed.topSection;
            if (oldSection != null) {
                int type = oldSection.type;
                // E.g. a top section of type 6 gives [SectionHeader, Footer]; type 3 or no top
                // section gives just [Footer].
                if (type == 7 || type == 6 || type == 4 || type == 0) {
                    empties.add(new SectionHeader(oldSection));
                }
            }
            empties.add(new FooterItem());
            feedback = io.reactivex.Observable.just(empties);
        }
        return feedback;
    }
}
