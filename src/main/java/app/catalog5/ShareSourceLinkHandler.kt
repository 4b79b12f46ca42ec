package app.catalog5

import android.app.Activity
import model.Article
import app.reading.Issue

class ShareSourceLinkHandler(private val controller: ShareController, private val activity: Activity, private val article: Article?, private val source: Issue?, private val subject: String?) :
    (String) -> Unit {
    override fun invoke(link: String) {
        // %s formats a null subject as the text "null", e.g. "null", a blank line, then the link.
        val shareText = String.format("%s\n\n%s", subject, link)
        ShareController.share(controller, activity, article, source, shareText)
        // Tracking runs only after the share call returns.
        ShareController.trackShare(controller, article, source)
        return Unit
    }
}
