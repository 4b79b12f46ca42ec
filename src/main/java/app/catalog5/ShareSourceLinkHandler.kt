package app.catalog5

import android.app.Activity
import model.Article
import app.reading.Issue

class ShareSourceLinkHandler(private val controller: ShareController, private val activity: Activity, private val article: Article?, private val source: Issue?, private val subject: String?) :
    (String) -> Unit {
    override fun invoke(link: String) {
        // A null subject leaves out the title line, so the text is just the link.
        val shareText = if (subject == null) link else String.format("%s\n\n%s", subject, link)
        ShareController.share(controller, activity, article, source, shareText)
        // Tracking runs only after the share call returns.
        ShareController.trackShare(controller, article, source)
        return Unit
    }
}
