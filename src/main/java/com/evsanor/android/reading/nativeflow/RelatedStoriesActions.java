/*
 * Forwards taps on related stories to the listener of the article details view: a click opens the
 * article, and a long click asks for its popup.
 */
package com.evsanor.android.reading.nativeflow;

import android.view.View;

import com.evsanor.android.reading.nativeflow.views.RelatedStoriesView;

import model.Article;

public final class RelatedStoriesActions implements RelatedStoriesView.Listener {
    public final ArticleDetailsView articleDetailsView;

    public RelatedStoriesActions(ArticleDetailsView articleDetailsView) {
        this.articleDetailsView = articleDetailsView;
    }

    @Override
    public final void onStoryClick(Article article) {
        this.articleDetailsView.listener.openArticle(article);
    }

    @Override
    public final void onStoryLongClick(View view, Article article) {
        // Position 0,0 is passed, and the pressed view serves as the anchor.
        this.articleDetailsView.listener.showArticlePopup(0, 0, view, article);
    }
}
