/*
 * UnaryOperator for List.replaceAll over rows: an article row whose article getId() equals the
 * held article's id is replaced by a new ArticleItem wrapping the held article, and every other
 * row is returned as is.
 */
package feed;

import items.ArticleItem;
import items.ListItem;
import model.Article;

import java.util.function.UnaryOperator;

public final class ArticleItemSwapOperator implements UnaryOperator {

    public final Article article;

    public ArticleItemSwapOperator(Article article) {
        this.article = article;
    }

    @Override
    public final Object apply(Object obj) {
        ListItem item;
        item = (ListItem) obj;

        return item instanceof ArticleItem &&
                ((ArticleItem) item).article.getId().equals(this.article.id) ?
                new ArticleItem(this.article) : item;
    }
}
