package app.catalog

import model.Article
import app.catalog.ArticlesRequests as PendingArticles
import java.io.Serializable

class SwitchingConsumer(
    val caseId: Int,
    val value: Any
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(it: Any?) {
        // Case 0 queues the article keyed by the String value; other cases call value as a
        // function.
        when (caseId) {
            0 -> {
                value as String
                it as Article
                PendingArticles.pending.add(PendingArticles.ArticleKey(it, value))
            }
            else -> (value as (Any?) -> Any?)(it)
        }
    }
}
