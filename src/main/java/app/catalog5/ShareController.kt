package app.catalog5

import android.app.Activity
import android.content.Intent
import app.analytics3.CompositeAnalyticsTracker
import app.analytics3.ReaderEventSink
import app.reading.Issue
import app.storage.LocalStoreContract
import com.evsanor.android.core.Service
import model.Article

/**
 * Shares articles, issues and campaign links through the system share sheet and reports each
 * share to the analytics trackers. The handlers beside this class (ShareArticleLinkHandler,
 * ShareIssueLinkHandler, ...) turn a link the server gave into the shared text and call [share]
 * and [trackShare]. ServiceLocator keeps one as `syncManager` / `shareController`.
 */
class ShareController(
    /** Asks the server for the direct link of what is shared. */
    @JvmField val requestFactory: ShareRequestFactory,
    @JvmField val localStore: LocalStoreContract,
    @JvmField val eventSink: CompositeAnalyticsTracker
) {

    /**
     * Shares [article]: its direct link comes from the server ([requestFactory]), and the share
     * sheet gets the title and the link ([ShareArticleLinkHandler]); a failed request was shown
     * to the user by the factory.
     */
    fun shareArticle(activity: Activity, service: Service, article: Article) {
        requestFactory.create(activity, service, article, null, null, null)
            .subscribe({ link -> ShareArticleLinkHandler(article, this, activity).invoke(link) }, { })
    }

    /** Opens the share sheet for [url], with [title] as the subject when it is not empty. */
    fun launch(activity: Activity?, title: String?, url: String) {
        if (activity == null) return
        activity.startActivity(Intent.createChooser(shareIntent(title, url), null))
    }

    companion object {

        /**
         * Opens the share sheet with [text]; the subject is the issue's title, or else the
         * article's.
         */
        @JvmStatic
        fun share(controller: ShareController, activity: Activity, article: Article?, issue: Issue?, text: String) {
            val subject = issue?.title ?: article?.getTitle(true)?.text
            controller.launch(activity, subject, text)
        }

        /** Reports a share: an article under its title when there is one, else the issue. */
        @JvmStatic
        fun trackShare(controller: ShareController, article: Article?, issue: Issue?) {
            if (article != null) {
                controller.eventSink.trackShare(ReaderEventSink.ShareContentType.Article, article.getTitle(true)?.text ?: "")
            } else if (issue != null) {
                controller.eventSink.trackShare(ReaderEventSink.ShareContentType.Issue, issue.title ?: "")
            }
        }

        private fun shareIntent(subject: String?, text: String): Intent =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                if (!subject.isNullOrEmpty()) putExtra(Intent.EXTRA_SUBJECT, subject)
                putExtra(Intent.EXTRA_TEXT, text)
            }
    }
}
