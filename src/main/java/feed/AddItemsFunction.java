/*
 * Converts a list of rows into article models and splices them into the feed's shared articles
 * list. It then notifies the feed and returns the incoming rows unchanged, so it can sit as a map
 * step in an RxJava chain.
 */
package feed;

import items.ArticleItem;
import items.ListItem;
import model.Article;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AddItemsFunction implements io.reactivex.functions.Function {

    public final ArticleFeedBase feed;
    public final boolean append;

    public AddItemsFunction(ArticleFeedBase feed, boolean append) {
        this.feed = feed;
        this.append = append;
    }

    @Override
    public final Object apply(Object obj) {

        List list = (List) obj;
        List<Article> converted = new ArrayList<>();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            ListItem item = (ListItem) it.next();
            // Only article rows are converted; any other row type is skipped, so the feed can gain
            // fewer articles than there are rows.
            if (item instanceof ArticleItem) {
                converted.add(((ArticleItem) item).article);
            }
        }
        if (append) {
            feed.articles.addAll(converted);
        } else {
            // With append false the new articles keep their order at the front: existing [C] plus
            // new [A, B] gives [A, B, C].
            feed.articles.addAll(0, converted);
        }

        feed.notifyChanged();
        return list;
    }
}
