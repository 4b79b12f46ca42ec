/*
 * Shares an article's title and link as one text and then tracks the share.
 */
package app.catalog5

import android.app.Activity
import model.Article

class ShareArticleLinkHandler(private val article: Article, private val controller: ShareController, private val activity: Activity) :
    (String) -> Unit {
    override fun invoke(link: String) {
        val title = article.getTitle(true)?.text ?: ""
        val issue = article.issue
        // A title "Budget" with link L gives "Budget\n\nL". A missing title leaves two leading
        // newlines.
        val shareText = String.format("%s\n\n%s", title, link)
        ShareController.share(controller, activity, article, issue, shareText)
        ShareController.trackShare(controller, article, article.issue)
        return Unit
    }
}
