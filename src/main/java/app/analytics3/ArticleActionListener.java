/*
 * Receives article open and share events, each with id, title and URL, and a close event.
 */
package app.analytics3;

public interface ArticleActionListener {
    void onArticleClosed();

    void onArticleOpened(int articleId, String title, String url);

    void onArticleShared(int articleId, String title, String url);
}
