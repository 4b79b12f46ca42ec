/*
 * RxJava function that takes a cached page object holding items and relatedStories arrays and
 * returns an Observable of display items for the top news feed.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import feedparser.ArticleParser;

// items of the page are built and then merged with the page's related stories
public final class RelatedStoriesLoader implements io.reactivex.functions.Function {

    public final TopNewsFeed feed;
    public final int direction;

    public RelatedStoriesLoader(TopNewsFeed feed, int direction) {
        this.feed = feed;
        this.direction = direction;
    }

    @Override
    public final Object apply(Object o) {
        JsonElement element = (JsonElement) o;
        final TopNewsFeed feed = this.feed;
        io.reactivex.internal.operators.single.SingleFromCallable itemsCall = new io.reactivex.internal.operators.single.SingleFromCallable<>(new TopNewsItemsParser(feed, element));
        // The relatedStories array is read as soon as apply runs, while the items are parsed only
        // when the Single is subscribed.
        JsonArray relatedStories = element.getAsJsonObject().get("relatedStories").getAsJsonArray();
        ArticleParser parser = new ArticleParser();
        // SectionItemBuilder runs before the merge, so related stories attach to the already built
        // article items.
        io.reactivex.internal.operators.single.SingleMap sectionItems = new io.reactivex.internal.operators.single.SingleMap<>(itemsCall, new SectionItemBuilder(feed, direction, parser));
        return new io.reactivex.internal.operators.single.SingleMap<>(sectionItems, new SimilarStoriesMerger(relatedStories)).toObservable();
    }
}
