/*
 * Rx completion action that copies the window's current page items onto the article. It then opens
 * the collection dialog for that article with the stored tags and page set, passing FALSE as the
 * last flag.
 */
package app.reading.listeners;

import java.util.Set;

import model.Article;
import app.pages.PageSet;

public final class ArticleLoadRunnable implements io.reactivex.functions.Action {

    public final ElnoLiaWindow articleDialog;
    public final Article article;
    public final Set tags;
    public final PageSet options;

    public ArticleLoadRunnable(Article article, ElnoLiaWindow articleDialog, PageSet options, Set tags) {
        this.articleDialog = articleDialog;
        this.article = article;
        this.tags = tags;
        this.options = options;
    }

    @Override
    public void run() {
        ElnoLiaWindow ad = this.articleDialog;
        Article article = this.article;
        // Page items are set first so the article passed to showCollectionDialog already carries
        // them.
        article.setPageItems(ad.pageItems);
        ad.showCollectionDialog(article, tags, options, Boolean.FALSE);
    }
}
