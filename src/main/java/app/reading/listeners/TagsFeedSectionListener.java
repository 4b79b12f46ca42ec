/*
 * Turns a tag click into a section click: the tapped tag is wrapped in a new home feed section and
 * passed to the details view's listener.
 */
package app.reading.listeners;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.android.reading.nativeflow.views.TagsPanel;

import model.ArticleTag;

public final class TagsFeedSectionListener implements TagsPanel.OnTagClickListener {
    public final ArticleDetailsView view;

    public TagsFeedSectionListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onTagClick(ArticleTag issueSection) {
        view.listener.onSectionClick(new HomeFeedSection(issueSection));
    }
}
