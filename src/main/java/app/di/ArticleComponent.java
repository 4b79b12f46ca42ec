package app.di;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock;

import app.authorization.DeviceAuthorizer;
import app.collections.sync.LocalCollectionLoader;
import app.collections.sync.PageSetCollectionLoader;
import app.dialogs.ActionSheetDialog;
import app.preview.MediaPanelView;
import app.reading.listeners.ElnoLiaWindow;
import app.analytics3.SettingsView;
import app.ui2.SettingsCache;

import feed.CategoryFeed;
import feed.FeedToolbar;
import feed.FlowPanel;
import feed.SocialProfileFeed;
import feed.TopNewsFeed;

/**
 * Injection entry points for the views and loaders listed; it also exposes every AppComponent
 * getter. Go by the parameter type, not the method name.
 */
public interface ArticleComponent extends AppComponent {
    void injectShareDialog(ActionSheetDialog target);

    /**
     * Takes a LocalCollectionLoader, despite the name.
     */
    void injectComments(LocalCollectionLoader target);

    void injectToolbar(FeedToolbar target);

    void injectPageFlow(CategoryFeed target);

    void injectMediaPanel(MediaPanelView target);

    void injectFlowPanel(FlowPanel target);

    void injectFooter(TopNewsFeed target);

    void injectSettingsView(SettingsView target);

    void injectAddComment(AddCommentView target);

    void injectArticleDetails(ArticleDetailsView target);

    void injectNavigationBar(ElnoLiaWindow target);

    void injectThreadView(BaseCommentsThreadView target);

    void injectArticleTools(ArticleToolsBlock target);

    void injectBlockList(SocialProfileFeed target);

    /**
     * Takes a PageSetCollectionLoader, despite the name.
     */
    void injectCommentsView(PageSetCollectionLoader target);

    void injectSearchView(SettingsCache target);

    void injectFeedView(DeviceAuthorizer target);
}
