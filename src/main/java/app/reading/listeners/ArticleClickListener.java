/*
 * Click handler tied to one article image: when the clicked view fires, it passes that stored
 * image to the details view's openImage, which then decides how to show it.
 */
package app.reading.listeners;

import android.view.View;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import model.ArticleImage;

public final class ArticleClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final ArticleImage article;

    public ArticleClickListener(ArticleDetailsView view, ArticleImage article) {
        this.view = view;
        this.article = article;
    }

    @Override
    public void onClick(View v) {
        view.openImage(article);
    }
}
