/*
 * UnaryOperator for List.replaceAll over articles: it returns the held article in place of any
 * article whose getId() equals its id field, and the input otherwise.
 */
package feed;

import model.Article;

import java.util.function.UnaryOperator;

public final class ArticleSwapOperator implements UnaryOperator {

    public final Article article;

    public ArticleSwapOperator(Article article) {
        this.article = article;
    }

    @Override
    public final Object apply(Object obj) {
        Article a = (Article) obj;
        return a.getId().equals(this.article.id) ?
                this.article : a;
    }
}
