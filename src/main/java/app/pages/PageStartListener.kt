package app.pages

import android.sax.StartElementListener
import app.articles.ArticleSource
import org.xml.sax.Attributes

/**
 * Each <Page> of an activation answer's DocumentInfo/Pages: adds the page to [collector]. The page
 * is the article source's page at that position (its size and issue), numbered by the element's
 * Number attribute, or by its position when it has none.
 */
class PageStartListener(private val collector: PagesCollector, private val articleSource: ArticleSource) :
    StartElementListener {

    override fun start(attributes: Attributes?) {
        val index = collector.count()
        collector.item = articleSource.libraryItem
        val page = articleSource.getPage(index + 1) ?: Page(index).also { it.issue = articleSource.libraryItem.getIssue() }
        val number = attributes?.getValue("Number")?.trim()?.toIntOrNull()
        if (number != null && number > 0) {
            page.number = number
            page.pageNumber = number
        }
        collector.add(page)
    }
}
