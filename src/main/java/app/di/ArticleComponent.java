/*
 * Extends the app graph with member-injection entry points for article, feed, comments and page
 * screens, plus more getters. Each inject method fills the fields of the object passed in, and the
 * parameter type, not the method name, decides what is injected. AddCommentView,
 * ArticleDetailsView, BaseCommentsThreadView and ArticleToolsBlock each have two entry points.
 * Several getters repeat a return type that AppComponent already exposes under another name.
 * ReaderComponentImpl's CoreGraph subclasses hand this interface out as the core graph for the
 * reader view model factories.
 */
package app.di;

import com.evsanor.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.android.reading.nativeflow.comments.AddCommentView;
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView;
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock;

import android.content.Context;
import app.ads.AdvertisementFramework;
import app.analytics3.CompositeAnalyticsTracker;
import app.catalog.TrialEligibilityService;
import app.catalog2.CatalogManager;
import app.comments.ui.CommentDetailsFragment;
import app.comments.ui.CommentsListFragment;
import app.connectivity.ConnectivityHelper;
import app.core.AuthenticationService;
import app.core.CatalogRepository;
import app.core.SharingPanel;
import app.deeplinks.ui.DeepLinkActivity;
import app.device.DeviceActivationDialog;
import app.device.DeviceManager;
import app.dradavo.MyLibraryCatalog;
import app.home.HomeFeedService;
import app.images.ImageLoader;
import app.issues.repository.IssuesRemoteRepository;
import app.issues.ui.IssueListViewModel;
import app.navigation.LoginFlowFactory;
import app.pages.ArticlesListView;
import app.pages.BookmarksView;
import app.pages.IssuePagesView;
import app.pages.PageFlowView;
import app.pages.ThumbnailsView;
import app.pages.navigation.PageNavigator;
import app.pages.navigation.PageViewer;
import app.providers.AppConfiguration;
import app.providers.ContextHelper;
import app.providers.UserSettings;
import app.purchase.PremiumManager;
import app.purchase.ReaderService;
import app.repository.DataRepository;
import app.requests.RequestHelper;
import app.services.PurchaseService;
import app.storage.IssueStorage;
import app.toc.TableOfContentsView;
import app.user.UserActivityTracker;
import com.evsanor.android.core.ServiceManager;
import queue.RequestQueue;
import session.SessionManager;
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
 * An implementation must supply every AppComponent getter as well, so a getter added to
 * AppComponent has to be provided by implementations of this interface too.
 */
public interface ArticleComponent extends AppComponent {
    /**
     * Takes an ActionSheetDialog whatever the method name suggests; most inject methods in this
     * first group differ from their names in the same way.
     */
    void injectShareDialog(ActionSheetDialog target);

    void injectComments(LocalCollectionLoader target);

    void injectToolbar(FeedToolbar target);

    void injectPageFlow(CategoryFeed target);

    void injectMediaPanel(MediaPanelView target);

    void injectFlowPanel(FlowPanel target);

    void injectFooter(TopNewsFeed target);

    void injectSettingsView(SettingsView target);

    /**
     * AddCommentView is also accepted by injectAddCommentView further down.
     */
    void injectAddComment(AddCommentView target);

    /**
     * Same target type as injectArticleDetailsView further down.
     */
    void injectArticleDetails(ArticleDetailsView target);

    void injectNavigationBar(ElnoLiaWindow target);

    /**
     * Same target type as injectBaseCommentsThreadView.
     */
    void injectThreadView(BaseCommentsThreadView target);

    /**
     * Same target type as injectArticleToolsBlock.
     */
    void injectArticleTools(ArticleToolsBlock target);

    void injectBlockList(SocialProfileFeed target);

    void injectCommentsView(PageSetCollectionLoader target);

    void injectSearchView(SettingsCache target);

    void injectFeedView(DeviceAuthorizer target);

    // The app graph's own entries (app.di.component.AppComponent): go by the parameter or return type.

    ConnectivityHelper getConnectivityHelper();

    /**
     * Same return type as AppComponent.getSettingsStore.
     */
    UserSettings getUserSettings();

    /**
     * Returns a ContextHelper, the type AppComponent already exposes through getDataManager and
     * getAppPreferences.
     */
    ContextHelper getGeneralInfo();

    void injectCommentsListFragment(CommentsListFragment fragment);

    DataRepository getDataRepository();

    void injectIssuePagesView(IssuePagesView view);

    void injectDeepLinkActivity(DeepLinkActivity activity);

    ReaderService getReaderService();

    void injectIssueListViewModel(IssueListViewModel viewModel);

    void injectThumbnailsView(ThumbnailsView view);

    void injectPageFlowView(PageFlowView view);

    PurchaseService getPurchaseService();

    void injectAddCommentView(AddCommentView view);

    UserActivityTracker getUserActivityTracker();

    void injectSharingPanel(SharingPanel panel);

    void injectArticleToolsBlock(ArticleToolsBlock block);

    AuthenticationService getAuthenticationService();

    RequestHelper getRequestHelper();

    /**
     * Same return type as AppComponent.getPressReaderApp.
     */
    ServiceManager getServiceManager();

    void injectCommentDetailsFragment(CommentDetailsFragment fragment);

    HomeFeedService getHomeFeedService();

    /**
     * Same return type as AppComponent.getBookmarkManager.
     */
    TrialEligibilityService getTrialEligibilityService();

    DeviceManager getDeviceManager();

    CatalogManager getLibraryManager();

    /**
     * Returns a MyLibraryCatalog, the type of AppComponent.getDownloadBus.
     */
    MyLibraryCatalog getTokenManager();

    RequestQueue getRequestQueue();

    void injectArticleDetailsView(ArticleDetailsView view);

    /**
     * Same return type as AppComponent.getCacheManager.
     */
    CompositeAnalyticsTracker getAnalyticsTracker();

    SessionManager getSessionManager();

    void injectBookmarksView(BookmarksView view);

    void injectArticlesListView(ArticlesListView view);

    /**
     * Redeclares AppComponent's method with the identical signature, so one implementation serves
     * both interfaces.
     */
    AdvertisementFramework getAdvertisementFramework();

    /**
     * Same return type as AppComponent.getCountryProvider.
     */
    LoginFlowFactory getLoginFlow();

    PageNavigator getPageNavigator();

    void injectPageViewer(PageViewer viewer);

    void injectBaseCommentsThreadView(BaseCommentsThreadView view);

    PremiumManager getPremiumManager();

    void injectTableOfContentsView(TableOfContentsView view);

    /**
     * Same return type as AppComponent.getAccountService.
     */
    AppConfiguration getAppConfiguration();

    CatalogRepository getCatalogRepository();

    IssueStorage getIssueStorage();

    IssuesRemoteRepository getIssuesRemoteRepository();

    void injectDeviceActivationDialog(DeviceActivationDialog dialog);
}
