/*
 * Shares the bare link for the given article and issue, either of which may be null, and then
 * tracks the share.
 */
package app.catalog5

import android.app.Activity
import model.Article
import app.reading.Issue

class ShareIssueLinkHandler(private val controller: ShareController, private val activity: Activity, private val article: Article?, private val source: Issue?) :
    (String) -> Unit {
    override fun invoke(link: String) {
        ShareController.share(controller, activity, article, source, link)
        ShareController.trackShare(controller, article, source)
        return Unit
    }
}
