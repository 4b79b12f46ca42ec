/*
 * Rx consumer whose behaviour depends on kind. With 0 it forwards the emitted value to a listener
 * function. With any other value it treats the target as an ArticlePager and loads a list of radio
 * articles into it.
 */
package app.publications.search

import app.articles.ArticlePager
import app.radio.ArticlesLoaded
import app.radio.RadioArticle

internal class DispatchConsumer(
    private val kind: Int,
    private val target: Any,
) : io.reactivex.functions.Consumer<Any?> {
    override fun accept(data: Any?) {
        when (kind) {
            0 -> {
                // This is an unchecked cast: when kind is 0, target must be a one-argument
                // function.
                val listener = target as Function1<Any?, Unit>
                listener.invoke(data)
                return
            }

            else -> {
                val pager = target as ArticlePager
                val articles = data as List<RadioArticle>

                // Find starting position
                var startIndex = 0
                // Stops at the first article whose id equals the pager's title; for ids [a, b, c]
                // and title b, startIndex is 1.
                for (i in articles.indices) {
                    val article = articles[i].article
                    val articleId = article?.getArticleId()

                    if (articleId == pager.title) {
                        startIndex = i
                        break
                    }
                }

                // Falls back to the first item when the current article isn't found
                pager.position = startIndex

                // Appends to the pager's existing items rather than replacing them.
                pager.items.addAll(articles)

                // Notify based on current list state
                if (pager.items.isEmpty()) {
                    // This is reached only when the pager had no items and the new list is also
                    // empty.
                    pager.itemsSubject.onError(RuntimeException("Empty provider!"))
                }
                pager.itemsSubject.onNext(ArticlesLoaded())
                return
            }
        }
    }
}
