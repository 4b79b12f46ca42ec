package app.collection

import model.Article

/**
 * Runs once the article's collections are resolved: opens the article as its own page from the
 * collection screen.
 */
internal class OpenArticleAction(
    private val fragment: CollectionFragment,
    private val article: Article,
) : io.reactivex.functions.Action {
    override fun run() {
        fragment.openArticleView(article)
    }
}
