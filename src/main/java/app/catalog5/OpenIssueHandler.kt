/*
 * Finds the newspaper from the first four characters of the issue id to title the issue. It then
 * hands the link to ShareController.share and tracks an Issue share with an empty name.
 */
package app.catalog5

import android.app.Activity
import android.text.TextUtils
import app.analytics3.ReaderEventSink
import app.di.ServiceLocator
import app.reading.Issue

/** Shares the link of an issue and reports the shared issue. */
class OpenIssueHandler(private val controller: ShareController, private val activity: Activity) : (Pair<String?, String>) -> Unit {
    override fun invoke(value: Pair<String?, String>) {
        val issueId = value.first
        val link = value.second
        val newspaper = ServiceLocator.getInstance().getNewspaperCatalog()
            .findNewspaper(null as com.evsanor.android.core.Service?, if (!TextUtils.isEmpty(issueId)) issueId?.substring(0, 4) else null)
        // If no newspaper is found, the title falls back to an empty string.
        val issue = Issue(issueId, newspaper?.title ?: "")
        ShareController.share(controller, activity, null, issue, link)
        controller.eventSink.trackShare(ReaderEventSink.ShareContentType.Issue, "")
        return Unit
    }
}
