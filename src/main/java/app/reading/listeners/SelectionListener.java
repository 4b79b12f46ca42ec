package app.reading.listeners;

import model.Article;
import menu.ListenerHolder;

/**
 * Closes the dialog before the presenter selects the article. The button index is ignored.
 */
public final class SelectionListener implements ListenerHolder.DismissListener {

    public final ArticleDialog articleDialog;
    public final Article article;

    public SelectionListener(ArticleDialog articleDialog, Article article) {
        this.articleDialog = articleDialog;
        this.article = article;
    }

    @Override
    public void onDismiss(int which) {
        ArticleDialog ad = this.articleDialog;
        ad.dismiss();
        ad.presenter.select(article);
    }
}
