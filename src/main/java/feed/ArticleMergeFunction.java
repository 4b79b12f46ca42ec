/*
 * Attaches related articles from a server response to the article rows of a list. The response's
 * "Articles" array is cached with type 1, then each element is parsed into an Article keyed by its
 * "Id". For each row article with a non-null related list, every ref in relatedRefs whose id was
 * parsed gets that Article appended to related, tagged with the ref's value. The row list is
 * changed in place and returned.
 */
package feed;

import items.ArticleItem;
import items.ListItem;
import logging.Logger;
import model.Article;
import model.ArticleRef;
import feedparser.ArticleParser;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ArticleMergeFunction implements io.reactivex.functions.Function {

    public final ArticleFeedBase feed;
    public final List articles;

    public ArticleMergeFunction(ArticleFeedBase feed, List articles) {
        this.feed = feed;
        this.articles = articles;
    }

    @Override
    public final Object apply(Object obj) {
        JsonElement data = (JsonElement) obj;
        data = data.getAsJsonObject().get("Articles");
        // A non-array "Articles" value returns the rows untouched, and nothing is cached.
        if (!data.isJsonArray()) return articles;

        JsonArray received = data.getAsJsonArray();
        // Caching runs before the empty check, so an empty array is still written, on TopNewsFeed
        // appended to the related stories file.
        feed.saveCache(received, 1, 1);
        if (received.size() <= 0) return articles;

        HashMap<String, Article> parsedById = new HashMap<>(received.size());
        for (JsonElement elem : received) {
            try {
                parsedById.put(
                        elem.getAsJsonObject().get("Id").getAsString(),
                        ArticleParser.parse(elem.getAsJsonObject()));
            } catch (Exception e) {
                // An element that fails to parse is logged and left out of the map, and the other
                // elements are still parsed.
                Logger.log(e);
            }
        }

        for (ListItem item : (List<ListItem>) articles) {
            if (item instanceof ArticleItem) {
                Article article = ((ArticleItem) item).article;
                // Rows whose related list is null get nothing, even when their refs match parsed
                // ids.
                if (article.related != null) {
                    Iterator it = article.relatedRefs.iterator();
                    while (it.hasNext()) {
                        ArticleRef ref = (ArticleRef) it.next();
                        if (parsedById.containsKey(ref.id)) {
                            Article extra = parsedById.get(ref.id);
                            if (extra != null) {
                                // One parsed Article object serves every ref with its id, so rows
                                // sharing an id share that instance and keep the last ref value
                                // set.
                                extra.setRefValue(ref.value);
                                ((ArticleItem) item).article.related.add(extra);
                            }
                        }
                    }
                }
            }
        }

        return articles;
    }
}
