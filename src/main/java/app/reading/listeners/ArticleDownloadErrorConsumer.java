/*
 * Error callback for the same article request. It logs the failure through Timber and falls back
 * to the default popup, using the screen position, anchor view and flag that the caller supplied.
 */
package app.reading.listeners;

import android.view.View;

import com.evsanor.android.reading.nativeflow.ArticlePopupPresenter;

public final class ArticleDownloadErrorConsumer implements io.reactivex.functions.Consumer {
    public final ArticlePopupPresenter host;
    public final model.Article article;
    public final View anchorView;
    public final int x;
    public final int y;
    public final boolean flag;

    public ArticleDownloadErrorConsumer(ArticlePopupPresenter host, model.Article article, View anchorView, int x, int y, boolean flag) {
        this.host = host;
        this.article = article;
        this.anchorView = anchorView;
        this.x = x;
        this.y = y;
        this.flag = flag;
    }

    @Override
    public final void accept(Object t) {
        // Throws ClassCastException if the stream delivers anything other than a Throwable.
        final Throwable error = (Throwable) t;

        timber.log.Timber.e(error);
        // After Timber gets the error, progress is dismissed and the default popup is shown at
        // the same spot and anchor.
        host.dismissProgress();
        model.Article article = this.article;
        boolean flag = this.flag;
        host.showDefaultPopup(x, y, anchorView, article, flag);
    }
}
