package core

import android.app.Activity
import app.issue.IdleAwareActivity
import app.mylibrary.IssueLoader
import app.mylibrary.NewspaperOpener
import com.evsanor.android.core.Service
import com.evsanor.android.mylibrary.NewspaperInfo
import model.Article

/** The app's shared services for its screens: the opener of issues in the page reader. */
object CoreServices {
    @JvmStatic
    fun getInstance(): CoreServices = this

    @JvmField
    val newspaperOpener = IssueOpener()

    /** Opens an article's issue in the page reader, at the article's page. */
    class IssueOpener {
        /** Nothing happens for an article without an issue, or outside the reader's activity. */
        fun open(activity: Activity, service: Service, article: Article) {
            val issue = article.issue ?: return
            val host = activity as? IdleAwareActivity ?: return
            val info = NewspaperInfo.create(issue.titleKey(), issue.issueKey()).apply {
                serviceName = service.serviceName
                referenceId = article.referenceId
                articleId = article.id
                pageNumber = article.page?.number ?: 0
            }
            val options = IssueLoader.LoadOptions(info).apply {
                showProgress = true
                isSynced = true
            }
            NewspaperOpener.startDownload(host, options, null)
        }
    }
}
