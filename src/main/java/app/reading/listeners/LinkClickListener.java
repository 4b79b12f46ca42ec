/*
 * On click, opens the stored link's URL with an ACTION_VIEW intent started from the details view's
 * context.
 */
package app.reading.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import pages.ArticleLink;

public final class LinkClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final ArticleLink link;

    public LinkClickListener(ArticleDetailsView view, ArticleLink link) {
        this.view = view;
        this.link = link;
    }

    @Override
    public void onClick(View v) {
        // NEW_TASK lets the activity start even when the view's context is not an activity.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link.url)).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
