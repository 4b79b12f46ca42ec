package popup;

import android.view.View;

import app.search.SearchQuery;

import elnolia.ElnoLiaListener;

import model.Article;

/**
 * The page-set popup's listener: a page set has no article, so its article rows lead nowhere.
 */
public final class PageSetPopupListener extends ElnoLiaListener {
    @Override
    public void onOpenRequested() {
    }

    @Override
    public void onLinkAction(String first, String second) {
    }

    @Override
    public void onArticleAction(Article article) {
    }

    @Override
    public void onCopyText(int type, String text) {
    }

    @Override
    public void onCommentAction(SearchQuery query) {
    }

    @Override
    public void onLibraryOpen(Article article) {
    }

    @Override
    public void onViewAction(View view, Article article) {
    }

    @Override
    public void onShareRequested(Article article) {
    }
}
