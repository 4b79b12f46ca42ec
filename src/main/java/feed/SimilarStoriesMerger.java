/*
 * RxJava function that parses the related stories into articles keyed by their Id field. For each
 * ArticleItem in the incoming list, it adds the related articles its refs point to, in refs order,
 * with each position taken from the ref. The same list is returned, changed in place.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import feedparser.ArticleParser;
import model.Article;
import model.ArticleRef;
import items.ArticleItem;

/* Related stories are attached to the article items that reference them */
public final class SimilarStoriesMerger implements io.reactivex.functions.Function {

    public final JsonArray relatedStories;

    public SimilarStoriesMerger(JsonArray relatedStories) {
        this.relatedStories = relatedStories;
    }

    @Override
    public final Object apply(Object o) {
        List<app.feed.model.Article> items = (List<app.feed.model.Article>) o;
        JsonArray array = relatedStories;
        // With no related stories the list is returned unchanged, options included.
        if (array.size() > 0) {
            Map<String, Article> relatedMap = new HashMap<>(array.size());
            for (JsonElement element : array) {
                try {
                    JsonObject object = element.getAsJsonObject();
                    Article similar = ArticleParser.parse(object);
                    relatedMap.put(object.get("Id").getAsString(), similar);
                } catch (Exception ex) {
                    // A story that fails to parse or lacks an Id is logged and left out, so refs
                    // to it are ignored.
                    timber.log.Timber.e(ex);
                }
            }
            for (app.feed.model.Article i : items) {
                if (i instanceof ArticleItem) {
                    ArticleItem itemModel = (ArticleItem)i;
                    Article article = itemModel.article;
                    // Refs are only followed when the article already has a similar list to fill.
                    if (article.similar != null) {
                        ArrayList<ArticleRef> sortedRefs = article.refs;
                        for (ArticleRef ref : sortedRefs) {
                            if (relatedMap.containsKey(ref.id)) {
                                Article related = relatedMap.get(ref.id);
                                if (related != null) {
                                    related.setPosition(ref.position);
                                    itemModel.article.similar.add(related);
                                }
                            }
                        }
                    }
                    // Once related stories exist, every ArticleItem gets these options, whether or
                    // not any ref matched.
                    itemModel.options = new ArticleItem.Options(false, false, false, false, true, true, true);
                }
            }
        }

        return items;
    }
}
