package com.evsanor.android.reading.nativeflow

import android.content.Context
import android.view.View
import app.di.ServiceLocator
import app.elnolia.ElnoLiaActionsConfig
import app.navigation.LoginFlowFactory
import app.pages.PageSet
import app.reading.listeners.ElnoLiaWindow
import app.reading.listeners.ReadingSource
import app.search.SearchQuery
import com.evsanor.android.core.Service
import model.Article
import serviceinfo.ServiceInfo

/**
 * The controller of a flow router's article tools: the article menu and options pop-ups, a page
 * set's pop-up, the pop-up a comments thread is shown in, and links tapped in an article. The
 * router makes one on each attach and tells it the service its flows read from; [listener] is the
 * router (the flow mode of its top flow, its feed, and what to do with an article).
 */
class NativeFlowController(val context: Context) {

    /** What the controller asks of, and tells, the flow router that made it. */
    interface Listener {
        /** The reading mode of the router's top flow, or null without one. */
        fun getFlowMode(): ReadingSource?

        /** The feed the router's top flow reads in, or null. */
        fun getCurrentFeed(): Any?

        /** The article of this id changed (bookmarked, commented): the flows show it again. */
        fun onArticleUpdated(articleId: String)

        /** The article's translation options, anchored at the view. */
        fun onShowTranslation(anchor: View, article: Article)

        /** A search the tools started. */
        fun onSearch(searchParams: SearchQuery)

        /** The article the flows are at changed (null: none). */
        fun onArticleChanged(article: Article?)

        /** The article's issue is to open (at the article's page). */
        fun onOpenIssue(article: Article)
    }

    var listener: Listener? = null

    /** The service the router's flows read from (the default service when none was named). */
    var service: Service? = null

    /** The service the smart flow was opened with (null: the router's service). */
    var serviceInfo: ServiceInfo? = null

    /** The pop-up shown last; it gets the activity results of what it started (an image to attach). */
    var popupWindow: ElnoLiaWindow? = null
        private set

    /** The service an article is read from: its issue's, else the router's, else the current one. */
    private fun serviceFor(article: Article?): Service? {
        return article?.issue?.service
            ?: service
            ?: ServiceLocator.getInstance().getServiceManager().getCurrentService()
    }

    /**
     * A pop-up for the article (in the top flow's mode, on the article's service), with the given
     * tools (the article's own when null); it becomes [popupWindow]. The caller fills and shows it.
     */
    fun createCommentsPopup(article: Article, config: ElnoLiaActionsConfig?): ElnoLiaWindow {
        val articleService = serviceFor(article)
        val window = ElnoLiaWindow(
            LoginFlowFactory.getActivity(context),
            listener?.getFlowMode(),
            article.issue,
            articleService,
            config ?: ElnoLiaActionsConfig.forArticle(articleService, article)
        )
        popupWindow = window
        return window
    }

    /**
     * The article's menu at x, y over the anchor. Without showAllTools only reading and listening
     * tools are offered (no comments, bookmarks or sharing); the text view is not offered from the
     * text view itself.
     */
    fun showArticleMenu(x: Int, y: Int, anchor: View?, article: Article, showAllTools: Boolean) {
        val appConfig = ServiceLocator.getInstance().getAppConfig()
        val window = createCommentsPopup(article, null)
        val settings = window.settings
        settings.textViewingEnabled = listener?.getFlowMode() != ReadingSource.TextView
        settings.pageViewingEnabled = appConfig.reading.pageViewEnabled && article.issue != null
        settings.listeningEnabled = settings.listeningEnabled && appConfig.reading.listeningEnabled
        if (!showAllTools) {
            settings.commentingEnabled = false
            settings.bookmarksEnabled = false
            settings.generalSharingEnabled = false
        }
        window.anchorView = anchor
        window.show(article, null, x, y, article.page?.index ?: 0)
    }

    /** The article's options (its menu with every tool), at the top of the screen. */
    fun showArticleOptions(article: Article) {
        showArticleMenu(0, 0, null, article, true)
    }

    /**
     * A page set's pop-up over the anchor, on the router's service: sharing only, no text or page
     * view.
     */
    fun showPageSet(pageSet: PageSet, anchor: View) {
        val routerService = serviceFor(null)
        val window = ElnoLiaWindow(
            LoginFlowFactory.getActivity(context),
            listener?.getFlowMode(),
            null,
            routerService,
            ElnoLiaActionsConfig.forArticle(routerService, null)
        )
        popupWindow = window
        window.anchorView = anchor
        val settings = window.settings
        settings.textViewingEnabled = false
        settings.pageViewingEnabled = false
        settings.generalSharingEnabled = true
        window.show(null, pageSet, 0, 0, 0)
    }

    /**
     * A link tapped in an article: opened outside the app (the browser). A null link opens
     * nothing.
     */
    fun openLink(article: Article, link: String?, fromTextView: Boolean) {
        LoginFlowFactory.openLink(LoginFlowFactory.getActivity(context), link)
    }
}
