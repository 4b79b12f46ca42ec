/*
 * Success callback for a stream that yields an actions config for an article. It hides the
 * progress indicator, then shows the restricted popup at the stored coordinates and anchor view.
 */
package app.reading.listeners;

import android.view.View;

import app.elnolia.ElnoLiaActionsConfig;

import com.evsanor.android.reading.nativeflow.ArticlePopupPresenter;

public final class ArticleDownloadConsumer implements io.reactivex.functions.Consumer {
    public final ArticlePopupPresenter host;
    public final model.Article article;
    public final View anchorView;
    public final int x;
    public final int y;
    public final boolean flag;

    public ArticleDownloadConsumer(ArticlePopupPresenter host, model.Article article, View anchorView, int x, int y) {
        this.host = host;
        this.article = article;
        this.anchorView = anchorView;
        this.x = x;
        this.y = y;
        // Always false here and passed as the last argument to showRestrictedPopup; the error
        // consumer instead takes this flag from its caller.
        flag = false;
    }

    @Override
    public final void accept(Object t) {
        // The argument must be a ElnoLiaActionsConfig.
        final ElnoLiaActionsConfig config = (ElnoLiaActionsConfig) t;
        // Dismissed first, so the progress indicator is gone by the time the popup appears.
        host.dismissProgress();
        host.showRestrictedPopup(x, y, anchorView, article, config, flag);
    }
}
