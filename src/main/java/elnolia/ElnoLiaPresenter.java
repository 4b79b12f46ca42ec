package elnolia;

import model.Article;

/**
 * Who hears the article popup's choices: the popup closing, an article picked in it (by object,
 * or by source and id from the comments thread) and an article selected for the reader. The base
 * does nothing; a screen overrides what it handles.
 */
public class ElnoLiaPresenter {
    public void onPopupDismissed() {
    }

    public void onArticleSelected(Article article) {
    }

    public void onArticleSelected(String source, String articleId) {
    }

    public void select(Article article) {
        onArticleSelected(article);
    }
}
