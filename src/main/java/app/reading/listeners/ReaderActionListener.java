package app.reading.listeners;

import app.comments.CommentsDialogFragment;

import com.evsanor.android.reading.nativeflow.ArticlePopupPresenter;

/**
 * Holds the popup presenter only and adds no methods to CommentsDialogFragment.ArticleListener.
 */
public final class ReaderActionListener implements CommentsDialogFragment.ArticleListener {
    public final ArticlePopupPresenter host;

    public ReaderActionListener(ArticlePopupPresenter host) {
        this.host = host;
    }
}
