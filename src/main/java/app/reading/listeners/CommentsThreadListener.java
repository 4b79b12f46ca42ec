/*
 * Bridges the comments thread view to the reading window. Showing comments navigates the window's
 * host through the service locator's comment service. Opening an article goes to the popup
 * presenter with the article's source and id. Dismissing closes the window.
 */
package app.reading.listeners;

import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView;

import app.di.ServiceLocator;
import model.Article;

public final class CommentsThreadListener implements CommentsThreadView.Listener {
    public final ElnoLiaWindow presenter;

    public CommentsThreadListener(ElnoLiaWindow presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onShowComments() {
        ServiceLocator.getInstance().getCmService().navigateTo(presenter.host);
    }

    @Override
    public void onOpenArticle(Article article) {
        presenter.popupPresenter.onArticleSelected(article.source, article.getId());
    }

    @Override
    public void dismiss() {
        presenter.dismiss();
    }
}
