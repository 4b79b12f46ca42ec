/*
 * Opens the stored share link's URL through the link handler with the details view's context,
 * rather than firing an ACTION_VIEW intent directly as the plain link listener does.
 */
package app.reading.listeners;

import android.view.View;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import links.LinkHandler;

public final class ShareLinkClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final model.ShareLink link;

    public ShareLinkClickListener(ArticleDetailsView view, model.ShareLink link) {
        this.view = view;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        LinkHandler.open(view.getContext(), link.url);
    }
}
