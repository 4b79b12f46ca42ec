/*
 * Builds and shows the action popup for an article or a page set, and handles the sharing and
 * opening it triggers. showPopup picks a path by the article's issue: with no issue it shows an
 * article-level popup, and with a private library item it needs content restrictions first. Those
 * restrictions come from a disk cache, or from an API call shown with a progress dialog; any other
 * article gets the default popup. Article popups are built by createPopup, which wires an
 * ArticlePopupActions back to this presenter. The listener must be set before any popup is shown,
 * and service must be set before page-set popups or library-item sharing.
 */
package com.evsanor.android.reading.nativeflow;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import app.catalog.RestrictionsFunction;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.ServiceManager;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.core.net.ApiRequestBuilder;
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock;

import app.ui2.DialogFactory;
import app.ui2.StorageUtils;

import app.providers.AppConfiguration;

import app.pages.PageSet;

import app.di.ServiceLocator;

import io.reactivex.Single;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import app.dradavo.MyLibraryItem;

import model.Article;
import app.reading.Issue;
import app.pages.Page;

import app.navigation.LoginFlowFactory;

import app.reading.listeners.ArticleDownloadConsumer;
import app.reading.listeners.ArticleDownloadErrorConsumer;
import app.reading.listeners.DismissCancelListener;
import popup.PageSetPopupListener;
import app.reading.listeners.ReaderActionListener;
import app.reading.listeners.ReadingSource;
import app.reading.listeners.ElnoLiaWindow;

import app.search.SearchQuery;

import app.elnolia.ElnoLiaActionsConfig;

import files.FileUtils;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

public final class ArticlePopupPresenter {
    /**
     * Holds the pending restrictions request. showPopup clears it first, which disposes any
     * request still in flight, so its result cannot show a popup for an earlier tap.
     */
    public final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    public ArticlePopupPresenter.Listener listener;
    public final Context context;
    /**
     * Marked volatile, so writes are visible across threads. It is null whenever no dialog is
     * current, because dismissProgress resets it.
     */
    public volatile ProgressDialog progressDialog;
    public ElnoLiaWindow popupWindow;
    /**
     * Read by showPageSetPopup, and for the service id when sharing a library item, so it must be
     * set before those calls.
     */
    public Service service;
    /**
     * When set, listening in showDefaultPopup depends on its radio support, and share falls back
     * to it when no article is given.
     */
    public MyLibraryItem libraryItem;

    /** Opens an article by its id (a comment's article in the comments dialog). */
    public final Navigator navigator = new Navigator();

    /**
     * Builds a bare Article that holds only the id, and opens it as not coming from the text view,
     * with no search text.
     */
    public final class Navigator {
        public void openArticle(String id) {
            Article article = new Article();
            article.id = id;
            ArticlePopupPresenter.this.openArticle(article, null, false);
        }
    }

    public ArticlePopupPresenter(Context context) {
        this.context = context;
    }

    /**
     * The app-level switch decides first, then the forced flag, then the user's setting. For
     * example, with translation enabled but not forced, a user who turned it off gets false.
     */
    public static boolean isTranslationEnabled() {
        if (!ServiceLocator.getInstance().getAppConfig().translation.enabled) {
            return false;
        } else if (ServiceLocator.getInstance().getAppConfig().features.translationForced) {
            return true;
        } else {
            return ServiceLocator.getInstance().getUserSettings().translationEnabled.get().booleanValue();
        }
    }

    /**
     * The service name comes from the issue's library item. An article with no issue or no library
     * item asks the service manager for a null name.
     */
    public static Service getServiceFor(Article article) {
        ServiceManager serviceManager = ServiceLocator.getInstance().getServiceManager();
        Issue issue = article.issue;
        String serviceName;
        if (issue != null && issue.getLibraryItem() != null) {
            serviceName = article.issue.getLibraryItem().getServiceName();
        } else {
            serviceName = null;
        }

        return serviceManager.getService(serviceName);
    }

    /**
     * A config that is passed in is changed in place: its translation flag is cleared unless
     * isTranslationEnabled allows it, so callers see that change too.
     */
    public final ElnoLiaWindow createPopup(Article article, ElnoLiaActionsConfig config) {
        if (config != null) {
            config.translationEnabled &= isTranslationEnabled();
        }

        ArticlePopupActions actions = new ArticlePopupActions(this, article);
        Activity activity = LoginFlowFactory.ActivityAccessor.getActivity(this.context);
        ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Service articleService = getServiceFor(article);
        Issue issue = article.issue;
        ReadingSource viewType = this.listener.getViewType();
        MyLibraryItem item = null;
        // Without an explicit configuration the popup uses the settings of the issue's library item
        if (config == null && issue != null && issue.getLibraryItem() != null) {
            item = issue.getLibraryItem();
            articleService = ServiceLocator.getInstance().getServiceManager().getService(item.getServiceName());
        }

        ElnoLiaWindow window;
        // A library item found above replaces both the issue and the config. The window gets the
        // item's issue, plus a publication-level config for the item's service.
        if (item != null) {
            window = new ElnoLiaWindow(activity, viewType, item.getIssue(), articleService, ElnoLiaActionsConfig.forPublication(articleService, item));
        } else {
            window = new ElnoLiaWindow(activity, viewType, issue, articleService, config);
        }

        window.listener = actions;
        this.popupWindow = window;
        return window;
    }

    public final void showPopup(int x, int y, View anchorView, Article article, boolean showAllTools) {
        // Clearing first cancels any restrictions request left from an earlier call, and
        // dismissProgress hides its dialog, before the new popup is chosen.
        this.disposables.clear();
        this.dismissProgress();
        Issue issue = article.issue;
        if (issue == null) {
            // Without an issue, printing is turned off, and the popup opens at page index 0 when
            // the article has no page.
            ElnoLiaWindow window = this.createPopup(article, ElnoLiaActionsConfig.forArticle(getServiceFor(article), article));
            window.settings.printingEnabled = false;
            window.anchorView = anchorView;
            Page page = article.page;
            window.show(article, null, x, y, page == null ? 0 : page.index);
        } else if (issue.getLibraryItem() != null && article.issue.getLibraryItem().isPrivate) {
            // Restrictions cached on disk are used directly; otherwise they are requested first
            File file = new File(StorageUtils.getCacheSubdirectory("restrictions"), article.issue.getIssueId());
            MyLibraryItem item = article.issue.getLibraryItem();
            Service articleService = getServiceFor(article);
            ElnoLiaActionsConfig config;
            try {
                // A missing cache file, a null parse result, an IOException or a null fromJson
                // result all leave config null. In each of those cases the restrictions are
                // fetched from the network instead.
                if (file.exists()) {
                    JsonElement element = new JsonParser().parse(FileUtils.readFully(new FileInputStream(file)).toString());
                    if (element != null) {
                        config = ElnoLiaActionsConfig.fromJson(element.getAsJsonObject(), item, articleService);
                    } else {
                        config = null;
                    }
                } else {
                    config = null;
                }
            } catch (IOException exception) {
                timber.log.Timber.e(exception);
                config = null;
            }

            if (config != null) {
                this.showRestrictedPopup(x, y, anchorView, article, config, false);
                return;
            }

            // A dialog that is already showing is reused, so repeated taps don't stack dialogs. A
            // new one can be cancelled by touching outside it.
            if (this.progressDialog == null || !this.progressDialog.isShowing()) {
                DialogFactory dialogFactory = ServiceLocator.getInstance().getDialogFactory();
                Context context = this.context;
                String message = ServiceLocator.getInstance().appContext.getResources().getString(R.string.dlg_processing);
                this.progressDialog = dialogFactory.showProgressDialog(context, message, true, null);
                this.progressDialog.setCanceledOnTouchOutside(true);
                this.progressDialog.setOnCancelListener(new DismissCancelListener(this));
            }

            io.reactivex.disposables.CompositeDisposable disposables = this.disposables;
            String issueId = article.issue.getIssueId();
            MyLibraryItem requestItem = article.issue.getLibraryItem();
            Service requestService = getServiceFor(article);
            // Requests the restrictions for this one issue and maps the response through
            // RestrictionsFunction with the same issue id, item and service. The result is
            // delivered on the Android main thread.
            ApiRequestBuilder request = new ApiRequestBuilder(requestService, "contentRestrictions/issues");
            request.addParam("issues", issueId);
            Single source = request.asSingle();
            RestrictionsFunction mapper = new RestrictionsFunction(issueId, requestItem, requestService);
            Single single = new SingleMap<>(source, mapper).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // Both consumers carry the tap position and anchor, so they can show the popup once
            // the request ends; only the error consumer also gets showAllTools.
            ArticleDownloadConsumer onSuccess = new ArticleDownloadConsumer(this, article, anchorView, x, y);
            ArticleDownloadErrorConsumer onError = new ArticleDownloadErrorConsumer(this, article, anchorView, x, y, showAllTools);
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(onSuccess, onError);
            single.subscribe(observer);
            // Adding the observer lets the next showPopup dispose the request.
            disposables.add(observer);
        } else {
            this.showDefaultPopup(x, y, anchorView, article, showAllTools);
        }
    }

    /**
     * A page-set popup has no issue or article, uses this presenter's service, and opens at 0,0
     * with page index 0. Its actions go to a PageSetPopupListener, not to this presenter, and it
     * allows general sharing but no text or page viewing.
     */
    public final void showPageSetPopup(PageSet pageSet, View anchorView) {
        ElnoLiaActionsConfig config = ElnoLiaActionsConfig.forArticle(this.service, null);
        PageSetPopupListener popupListener = new PageSetPopupListener();
        Activity activity = LoginFlowFactory.ActivityAccessor.getActivity(this.context);
        ServiceLocator.getInstance().getServiceManager().getCurrentService();
        Service service = this.service;
        ReadingSource viewType = this.listener.getViewType();
        ElnoLiaWindow window = new ElnoLiaWindow(activity, viewType, null, service, config);
        window.listener = popupListener;
        this.popupWindow = window;
        window.anchorView = anchorView;
        ElnoLiaActionsConfig settings = window.settings;
        settings.textViewingEnabled = false;
        settings.pageViewingEnabled = false;
        settings.generalSharingEnabled = true;
        window.show(null, pageSet, 0, 0, 0);
    }

    /**
     * Listening needs both the restrictions config and the app's reading config to allow it. Page
     * viewing follows the app config alone, and text viewing is always off here.
     */
    public final void showRestrictedPopup(int x, int y, View anchorView, Article article, ElnoLiaActionsConfig config, boolean printingEnabled) {
        ElnoLiaWindow window = this.createPopup(article, config);
        ElnoLiaActionsConfig settings = window.settings;
        settings.textViewingEnabled = false;
        settings.pageViewingEnabled = ServiceLocator.getInstance().getAppConfig().reading.pageViewEnabled;
        settings.printingEnabled = printingEnabled;
        settings.listeningEnabled = config.listeningEnabled && ServiceLocator.getInstance().getAppConfig().reading.listeningEnabled;
        window.anchorView = anchorView;
        Page page = article.page;
        window.show(article, null, x, y, page == null ? 0 : page.index);
    }

    /**
     * Records the open for tracking, then hands the article, the optional text and the mode to the
     * login flow factory, with a ReaderActionListener bound to this presenter.
     */
    public final void openArticle(Article article, String text, boolean fromTextView) {
        ServiceLocator.getInstance().shareHelper.trackArticleOpen(LoginFlowFactory.ActivityAccessor.getActivity(this.context), article);
        LoginFlowFactory loginFlowFactory = ServiceLocator.getInstance().getLoginFlowFactory();
        ReaderActionListener actionListener = new ReaderActionListener(this);
        loginFlowFactory.openArticle(this.context, article, text, fromTextView, actionListener);
    }

    public final void showDefaultPopup(int x, int y, View anchorView, Article article, boolean showAllTools) {
        AppConfiguration appConfig = ServiceLocator.getInstance().getAppConfig();
        ElnoLiaWindow window = this.createPopup(article, null);
        ElnoLiaActionsConfig settings = window.settings;
        // Translation is gated again here because createPopup applies isTranslationEnabled only to
        // a config passed in, not to one it builds from the library item.
        settings.translationEnabled &= isTranslationEnabled();
        settings.textViewingEnabled = false;
        settings.pageViewingEnabled = appConfig.reading.pageViewEnabled;
        settings.printingEnabled = false;
        MyLibraryItem item = this.libraryItem;
        boolean listeningAllowed;
        // Reads as (item set and no radio support) or (listening off in the app). For example, a
        // presenter with no library item and app listening on gives true.
        if (item != null && !item.isRadioSupported() || !appConfig.reading.listeningEnabled) {
            listeningAllowed = false;
        } else {
            listeningAllowed = true;
        }

        settings.listeningEnabled = listeningAllowed;
        // Without all tools, listening must also pass isListeningUnavailable and the issue item's
        // radio support, and commenting, bookmarks and general sharing are switched off. This path
        // expects article.issue to be set; showPopup reaches it only after checking that.
        if (!showAllTools) {
            settings.listeningEnabled = !ArticleToolsBlock.Companion.isListeningUnavailable(article, settings, appConfig) & listeningAllowed;
            if (article.issue.getLibraryItem() != null) {
                settings.listeningEnabled &= article.issue.getLibraryItem().isRadioSupported();
            }

            settings.commentingEnabled = false;
            settings.bookmarksEnabled = false;
            settings.generalSharingEnabled = false;
        }

        window.anchorView = anchorView;
        Page page = article.page;
        window.show(article, null, x, y, page == null ? 0 : page.index);
    }

    /**
     * Resetting the field to null makes the next showPopup create a fresh dialog instead of
     * checking a dismissed one.
     */
    public final void dismissProgress() {
        if (this.progressDialog != null) {
            if (this.progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }

            this.progressDialog = null;
        }

    }

    /**
     * Picks the share bundle in this order: the listener's shared object with the article's share
     * info, else the article itself, else the library item's issue. With neither an article nor an
     * item, an empty bundle is opened.
     */
    public final void share(Article article) {
        Bundle bundle = new Bundle();
        MyLibraryItem item = this.libraryItem;
        Context context = this.context;
        if (article != null) {
            Object sharedObject = this.listener.getSharedObject();
            if (sharedObject != null) {
                Log.v("ArticlePopupPresenter", "shared object: " + sharedObject);
                bundle = ServiceLocator.getInstance().getLoginFlowFactory().createShareBundle(sharedObject, article.getShareInfo());
            } else {
                Log.v("ArticlePopupPresenter", "shared article: " + article);
                bundle = ServiceLocator.getInstance().getLoginFlowFactory().createShareBundle(article, article.getShareInfo());
            }
        } else if (item != null) {
            Log.v("ArticlePopupPresenter", "libraryItem: " + item);
            Activity activity = LoginFlowFactory.ActivityAccessor.getActivity(context);
            if (activity != null) {
                ServiceLocator.getInstance().shareHelper.trackPublicationShare(activity, Publication.fromDownloadItem(item));
            }

            Issue issue = item.getIssue();
            LoginFlowFactory loginFlowFactory = ServiceLocator.getInstance().getLoginFlowFactory();
            String title = issue.getTitle();
            String cid = issue.getCid();
            String issueDate = issue.getIssueDate();
            String serviceId = this.service.getServiceId();
            bundle = loginFlowFactory.createIssueShareBundle(title, cid, issueDate, false, serviceId);
            // The issue share also records the item's current page under issue_page.
            bundle.putInt("issue_page", item.currentPage);
        }

        ServiceLocator.getInstance().getLoginFlowFactory().openShare(LoginFlowFactory.ActivityAccessor.getHostActivity(context), bundle, -1);
    }

    /**
     * Supplied by the host screen. It reports the reading source and the shared object, and
     * receives the popup actions this presenter does not handle itself.
     */
    public interface Listener {
        ReadingSource getViewType();

        Object getSharedObject();

        void onCommentAction(SearchQuery query);

        void onShareRequested(Article article);

        void onCopyText(String text);

        void onArticleAction(Article article);

        void onViewAction(View view, Article article);
    }
}
