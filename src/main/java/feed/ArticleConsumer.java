/*
 * Callback interface that receives one Article at a time.
 */
package feed;

import model.Article;

public interface ArticleConsumer {

    void onArticle(Article article);
}
