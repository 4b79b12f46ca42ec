package pages

import model.Article

/**
 * A link to an article: on a page, the linked [article] the reader turns to; in an article's
 * text, its address [url] the browser opens.
 */
class ArticleLink(private val article: Article?, @JvmField val url: String?) {

    /** The linked article; only page links to an article have one. */
    fun getArticle(): Article = article!!
}
