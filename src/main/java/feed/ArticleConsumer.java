package feed;

import articles.Article;

/**
 * Callback that is handed a single Article.
 */
public interface ArticleConsumer {

    void onArticle(Article article);
}
