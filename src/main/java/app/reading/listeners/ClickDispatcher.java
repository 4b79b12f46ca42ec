/*
 * One click listener class that serves two cases, chosen by an integer id; the tag holds the
 * object that case needs.
 */
package app.reading.listeners;

import android.view.View;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import popups.PopupHolder;

public final class ClickDispatcher implements View.OnClickListener {
    private static final int ARTICLE_VIEW_ON_CLICK_LISTENER = 0;

    public final int id;
    public final Object tag;

    public ClickDispatcher(int id, Object tag) {
        this.id = id;
        this.tag = tag;
    }

    @Override
    public void onClick(View v) {
        switch (id) {
            // Id 0 means the tag is a details view, and its listener is told that the view's
            // current article was clicked.
            case ARTICLE_VIEW_ON_CLICK_LISTENER: {
                ArticleDetailsView view = (ArticleDetailsView) tag;
                view.listener.onArticleClick(view.article);
                break;
            }
            // Any other id treats the tag as a popup holder and dismisses its popup. A tag of
            // another type throws ClassCastException.
            default:
                ((PopupHolder) tag).popup.dismiss();
                break;
        }
    }
}
