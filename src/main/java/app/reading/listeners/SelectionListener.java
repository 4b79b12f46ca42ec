/*
 * Menu dismiss callback that closes the ElnoLiaWindow and then passes the stored article to the
 * window's presenter for selection.
 */
package app.reading.listeners;

import model.Article;
import menu.ListenerHolder;

public final class SelectionListener implements ListenerHolder.DismissListener {

    public final ElnoLiaWindow articleDialog;
    public final Article article;

    public SelectionListener(ElnoLiaWindow articleDialog, Article article) {
        this.articleDialog = articleDialog;
        this.article = article;
    }

    /**
     * The which index is not read; the article used is always the one given at construction.
     */
    @Override
    public void onDismiss(int which) {
        ElnoLiaWindow ad = this.articleDialog;
        ad.dismiss();
        ad.presenter.select(article);
    }
}
