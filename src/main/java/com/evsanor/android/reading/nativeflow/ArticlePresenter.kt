/*
 * Binds one article at a time to a details view, a tools block and an animated page preview, and
 * answers the details view's callbacks. showArticle drives the flow: setCurrentArticle stores the
 * article, resolves its service and tells the feed, then the tools and details are bound and the
 * preview is refreshed. The popup presenter built in init handles page pop-ups and reopening
 * articles. The callbacks that read currentArticle need setCurrentArticle to have run first.
 */
package com.evsanor.android.reading.nativeflow

import actions.ArticleActions
import android.view.View
import android.widget.Toast
import bus.EventBus
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.Service
import com.evsanor.android.mylibrary.NewspaperInfo
import com.evsanor.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.android.reading.nativeflow.views.ArticleToolsBlock
import app.di.ServiceLocator
import dialogs.SessionManager
import dialogs.SessionStore
import events.ArticleChangedEvent
import feed.ArticleFeedBase
import feed.ArticleTextFeed
import app.web.BaseFragment
import app.mylibrary.IssueLoader
import app.mylibrary.NewspaperOpener
import model.Article
import app.reading.listeners.ArticleDetailsCallback
import app.reading.listeners.ArticleToolsListener
import app.reading.listeners.ReadingSource
import services.DefaultServices
import translation.TranslationHolder
import java.util.Locale

/**
 * Views come from provider lambdas on each use and may be null, so every step that needs a view is
 * skipped when its view is absent.
 */
abstract class ArticlePresenter(
    private val fragment: BaseFragment,
    val articleDetailsProvider: () -> ArticleDetailsView?,
    private val articleToolsProvider: () -> ArticleToolsBlock?,
    val articleListener: ArticleFeedBase?,
    private val animatedPreviewProvider: () -> AnimatedPagePreview?
) : ArticleDetailsView.Listener {
    /**
     * Starts as the default service. setCurrentArticle replaces it with whatever findService
     * returns, which may be null.
     */
    protected var service: Service? = DefaultServices.get()
    /**
     * Reading this before setCurrentArticle throws UninitializedPropertyAccessException, which
     * affects onArticleUpdated, onRefreshRequested and onLanguageRequested.
     */
    lateinit var currentArticle: Article
    protected val flowHelper: ArticlePopupPresenter?

    init {
        // Popup callbacks are routed back to this presenter through RalraRoCallbacks.
        val popupPresenter = ArticlePopupPresenter(fragment.activity)
        popupPresenter.service = DefaultServices.get()
        popupPresenter.listener = RalraRoCallbacks(this)
        // Only a text feed gives the popup a library item; with any other feed it stays unset.
        if (articleListener is ArticleTextFeed) popupPresenter.libraryItem = articleListener.articleSource.libraryItem()
        flowHelper = popupPresenter
    }

    /**
     * With no issue or no service the preview is hidden with an animation. With no page it is left
     * as it was. Otherwise it shows the page fetched through the issue's page source.
     */
    protected fun updatePreview(service: Service?, article: Article) {
        animatedPreviewProvider()?.let {
            val issue = article.issue
            if (issue == null || service == null) {
                it.animateVisibility(View.GONE, 0, 1f, 0f)
                return
            }
            // the visibility is read without using the result
            it.visibility
            // Returns without hiding, so the preview keeps whatever it showed before.
            val page = article.page ?: return
            val fileProvider = issue.pageSource(page.number, service)
            it.show(article, fileProvider, false, false)
        }
    }

    fun setCurrentArticle(article: Article) {
        currentArticle = article
        val serviceName = if (article.issue?.libraryItem() != null) article.issue?.libraryItem()?.serviceName else null
        // An article without a library item passes null to findService.
        service = ServiceLocator.getInstance().serviceManager.findService(serviceName)
        articleListener?.onArticleSelected(article)
    }

    override fun onPageAction(pageIndex: Int, scale: Int, view: View?, article: Article?) {
        articleDetailsProvider()
        flowHelper?.showPopup(pageIndex, scale, view, article, false)
    }

    override fun onDismissRequested() {
        fragment.popBackStack(0, null)
    }

    override fun onTextViewRequested(article: Article?) {
        if (article != null) {
            // The last argument is true only when the details view exists and is in text mode.
            flowHelper?.openArticle(article, null, articleDetailsProvider()?.mode == ReadingSource.TextView)
        }
    }

    override fun onArticleUpdated(article: Article) {
        // Updates for articles other than the current one are ignored. This path uses the service
        // of the current article.
        if (currentArticle.id() != article.id()) {
            return
        }
        updatePreview(service, article)
    }

    override fun onRefreshRequested() {
        flowHelper?.openArticle(currentArticle, null, articleDetailsProvider()?.mode == ReadingSource.TextView)
    }

    override fun onBackPressed() {
        fragment.popBackStack(0, null)
    }

    override fun onLanguageRequested() {
        showLanguageDialog(currentArticle)
    }

    protected fun showArticle(article: Article) {
        setCurrentArticle(article)
        // The article must be set first so that the tools, details and preview all use the service
        // resolved for this article.
        articleToolsProvider()?.bind(article, true, ArticleToolsListener(article, this))
        articleDetailsProvider()?.let {
            it.setListener(this)
            // The view's own current mode is passed back, so rebinding keeps the mode it is in.
            it.bind(article, service, null, null, it.mode, null)
        }
        updatePreview(service, article)
    }

    protected fun showArticleOptions(article: Article?) {
        val service = DefaultServices.get()
        if (service != null && ArticleActions.isAvailable(service)) {
            if (article != null) {
                // The app config chooses between showing the options dialog and performing the
                // article action directly.
                if (ServiceLocator.getInstance().appConfig.articleOptions.showDialog) {
                    articleDetailsProvider()?.context?.let { SessionStore(it, service, null, article.labels, article).show() }
                } else {
                    // The completion callback posts ArticleChangedEvent on success. The error
                    // handler below posts it too, before its toast.
                    ArticleActions.perform(service, article) {
                        EventBus.instance.post(ArticleChangedEvent(article))
                    }
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(io.reactivex.internal.observers.CallbackCompletableObserver({ _ ->
                            EventBus.instance.post(ArticleChangedEvent(article))
                            // The first lambda handles errors. observeOn puts it on the main
                            // thread, which the Toast needs.
                            articleDetailsProvider()?.let { view ->
                                Toast.makeText(
                                    view.context, R.string.error_network_error, Toast.LENGTH_SHORT
                                ).show()
                            }
                        }, { }))
                }
            }
        } else {
            // When there is no service or article actions are unavailable, authorization is shown
            // instead, even for a null article.
            articleDetailsProvider()?.let {
                ServiceLocator.getInstance().navigationController.showAuthorization(it.context)
            }
        }
    }

    fun showInfo(article: Article?) {
        // An article without an issue opens nothing.
        val issue = article?.issue ?: return
        val info = NewspaperInfo.create(issue.titleKey(), issue.issueKey()).apply {
            referenceId = article.referenceId
            // A missing page falls back to page number 0.
            pageNumber = article.page?.number ?: 0
        }
        val options = IssueLoader.LoadOptions(info).apply {
            showProgress = true
            isSynced = true
            isNewIssue = true
        }
        NewspaperOpener.startDownload(fragment.activityAsBase, options, null)
    }

    fun showLanguageDialog(article: Article?) {
        val articleDetailsView = articleDetailsProvider() ?: return
        if (article == null) return
        val articleLangIso = article.languageIso ?: return
        articleDetailsView.context.let { context ->
            val translation: TranslationHolder.ArticleResult?
            if (articleDetailsView.translatedLanguageIso == null || articleDetailsView.translatedLanguageIso == articleLangIso) {
                translation = null
            } else {
                val notTranslatedLabel = String.format(
                    " (%s)", context.getString(R.string.show_original)
                )
                val notTranslatedVersionName = Locale(articleLangIso).displayName + notTranslatedLabel
                translation = TranslationHolder.ArticleResult(
                    articleLangIso, notTranslatedVersionName, emptyArray<String>()
                )
            }
            val sessionManager = SessionManager(
                context, translation
            ).apply {
                theme = R.style.Theme_Pressreader_Info_Dialog_Alert
                this.article = article
                mode = articleDetailsView.mode
                // This is null when the article has no issue.
                issue = article.issue?.libraryItem()
                listener = ArticleDetailsCallback(
                    this@ArticlePresenter, article, translation, articleLangIso, context
                )
            }
            sessionManager.show()
        }
    }
}
