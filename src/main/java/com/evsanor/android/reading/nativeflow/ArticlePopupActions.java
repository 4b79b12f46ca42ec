/*
 * Routes callbacks from an ElnoLia popup back to the presenter that built it, for one article.
 * Most actions go straight to the presenter's listener. An open request shares this popup's own
 * article, and a library open goes through the presenter.
 */
package com.evsanor.android.reading.nativeflow;

import android.view.View;

import model.Article;

import app.reading.listeners.ReadingSource;

import app.search.SearchQuery;

import elnolia.ElnoLiaListener;

public final class ArticlePopupActions extends ElnoLiaListener {
    public final Article article;
    public final ArticlePopupPresenter presenter;

    public ArticlePopupActions(ArticlePopupPresenter presenter, Article article) {
        this.presenter = presenter;
        this.article = article;
    }

    @Override
    public final void onOpenRequested() {
        this.presenter.share(this.article);
    }

    @Override
    public final void onLinkAction(String first, String second) {
    }

    @Override
    public final void onArticleAction(Article article) {
        this.presenter.listener.onArticleAction(article);
    }

    /**
     * The type argument is dropped; only the text reaches the listener.
     */
    @Override
    public final void onCopyText(int type, String text) {
        this.presenter.listener.onCopyText(text);
    }

    @Override
    public final void onCommentAction(SearchQuery query) {
        this.presenter.listener.onCommentAction(query);
    }

    @Override
    public final void onLibraryOpen(Article article) {
        ArticlePopupPresenter presenter = this.presenter;
        // The article opens in text mode only when the listener reports the text view as the
        // current reading source, and no search text is passed.
        presenter.openArticle(article, null, presenter.listener.getViewType() == ReadingSource.TextView);
    }

    @Override
    public final void onViewAction(View view, Article article) {
        this.presenter.listener.onViewAction(view, article);
    }

    @Override
    public final void onShareRequested(Article article) {
        this.presenter.listener.onShareRequested(article);
    }
}
