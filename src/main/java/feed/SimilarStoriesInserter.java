/*
 * RxJava consumer that, when built with insertAtTop, puts a stripped copy of the source feed's
 * article at the head of each emitted list; otherwise it leaves the list untouched.
 */
package feed;

import java.util.List;

import model.Article;
import items.ArticleItem;

public final class SimilarStoriesInserter implements io.reactivex.functions.Consumer {

    public final SimilarStoriesSource source;
    public final boolean insertAtTop;

    public SimilarStoriesInserter(SimilarStoriesSource source, boolean insertAtTop) {
        this.source = source;
        this.insertAtTop = insertAtTop;
    }

    @Override
    public final void accept(Object o) {
        List items = (List) o;
        if (insertAtTop) {
            // the source article is shown first, without its own similar stories
            Article copy = source.article.clone();
            if (copy.similar != null) {
                copy.similar.clear();
            }
            if (copy.refs != null) {
                copy.refs.clear();
            }
            copy.similarCount = 0;
            ArticleItem original = new ArticleItem(copy);
            original.style = 2;
            original.code = 101;
            // The emitted list must accept add at index 0.
            items.add(0, original);
        }
    }
}
