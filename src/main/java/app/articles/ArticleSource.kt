package app.articles

import android.graphics.RectF
import app.di.ServiceLocator
import app.dradavo.IssueArticleStore
import app.dradavo.MyLibraryItem
import feedparser.ArticleParser
import app.pagecache.PagesTableHelper
import app.pages.Page
import app.pages.PageSet
import ep.odyssey.PdfDocument
import model.Article
import model.PageSize
import model.TextBlock

/**
 * The pages and articles of one downloaded issue ([libraryItem]), as the reader, the search index
 * and the article text feed walk them. Pages are known from the item (the pages stored for it, or
 * its page count); articles are added to the pages as the issue's article layout gave them
 * (stored when it was downloaded), page sets as the user saved them.
 */
class ArticleSource(@JvmField val libraryItem: MyLibraryItem) {

    private val pages = ArrayList<Page>()

    /** Page sets of the issue's pages, as the user saved them. */
    val pageSets = ArrayList<PageSet>()

    /** Told when the layout of the issue is loaded; null once the reader is gone. */
    private var callback: Any? = null

    /** Reading session the source belongs to; null once the session is over. */
    private var session: Any? = null

    init {
        // The page numbers stored for the item; without rows, its page count gives the pages.
        val numbers = ArrayList<Int>()
        try {
            PagesTableHelper.queryPages(libraryItem)?.use { cursor ->
                val column = cursor.getColumnIndex("page_number")
                while (column >= 0 && cursor.moveToNext()) numbers.add(cursor.getInt(column))
            }
        } catch (e: RuntimeException) {
            timber.log.Timber.e(e)
        }
        if (numbers.isEmpty()) {
            for (i in 1..libraryItem.pageCount) numbers.add(i)
        }
        // Items keep the size of their pages as layoutMode (width) and pageOffset (height); else
        // each page has the size its PDF gives it, when the issue has one.
        val size = if (libraryItem.layoutMode > 0 && libraryItem.getPageOffset() > 0)
            PageSize(0, 0, libraryItem.layoutMode, libraryItem.getPageOffset()) else null
        val pdf = if (size == null && libraryItem.getPdfFile().length() > 0) try {
            PdfDocument(libraryItem.getPdfFile(), 1)
        } catch (e: Exception) {
            null
        } else null
        numbers.forEachIndexed { index, number ->
            val page = Page(index)
            page.number = number
            page.pageNumber = number
            page.issue = libraryItem.getIssue()
            page.size = size ?: pdf?.takeIf { it.getWidth(number) > 0 }?.let { PageSize(0, 0, it.getWidth(number), it.getHeight(number)) }
            pages.add(page)
        }
        pdf?.close()
        // The articles of the issue's article layout (kept by its download), on the pages they
        // start on, each with its text blocks' areas on the page ("Blocks": "Text" and "Rect").
        val stored = try {
            IssueArticleStore(ServiceLocator.getInstance().databaseHelper).getArticles(libraryItem)
        } catch (e: RuntimeException) {
            timber.log.Timber.e(e)
            emptyList()
        }
        for (json in stored) {
            val article = try { ArticleParser.parse(json) } catch (e: RuntimeException) { continue }
            val page = getPage(article.pageNumber) ?: continue
            article.page = page
            article.issue = page.issue
            article.pages.add(page)
            json.get("Blocks")?.takeIf { it.isJsonArray }?.asJsonArray?.forEach { block ->
                val rect = block.takeIf { it.isJsonObject }?.asJsonObject?.get("Rect")?.asString ?: return@forEach
                val area = PageSize.parse(rect)
                val text = block.asJsonObject.get("Text")?.takeIf { it.isJsonPrimitive }?.asString
                article.blocks.add(TextBlock(text, RectF(area.x.toFloat(), area.y.toFloat(), (area.x + area.width).toFloat(), (area.y + area.height).toFloat())))
            }
            page.articles.add(article)
        }
    }

    /** The size of a page, as the thumbnails scale it. */
    class PageInfo(@JvmField val page: Page, @JvmField val pageSize: PageSize)

    fun setCallback(callback: Any?) {
        this.callback = callback
    }

    fun setSession(session: Any?) {
        this.session = session
    }

    /** The newspaper issue the source is of. */
    fun getNewspaper(): MyLibraryItem = libraryItem

    /** The downloaded issue the pages and articles belong to. */
    val item: MyLibraryItem get() = libraryItem

    /** The pages in issue order; with [copy], a list of them the caller may change. */
    fun getPages(copy: Boolean): List<Page> = if (copy) ArrayList(pages) else pages

    /** The page numbered [number] (from 1; the reader asks for pages 2 and 3, its first spread), or null. */
    fun getPage(number: Int): Page? = pages.firstOrNull { it.number == number }

    /**
     * The page numbered [number] (from 1) with the articles that start on it; a page of no
     * articles when the issue has no such page.
     */
    fun getArticlesForPage(number: Int): Page = pages.firstOrNull { it.number == number } ?: Page(number - 1)

    /** The size of the page at [index], or null when the page or its size is not known. */
    fun getPageInfo(index: Int?): PageInfo? {
        val page = index?.let { pages.getOrNull(it) } ?: return null
        val size = page.size ?: return null
        return PageInfo(page, size)
    }

    fun hasArticles(): Boolean = pages.any { it.articles.isNotEmpty() }

    /** The articles of the issue in page order. */
    fun getArticles(): List<Article> = getArticles(false)

    /**
     * The articles of the issue in page order, each once; with [withChildren] the articles held
     * inside others come after their parent.
     */
    fun getArticles(withChildren: Boolean): List<Article> {
        val result = LinkedHashMap<String, Article>()
        for (page in pages) {
            for (article in page.articles) {
                val list = if (withChildren) article.getChildren(true, true) else listOf(article)
                for (a in list) result.putIfAbsent(a.key() ?: a.toString(), a)
            }
        }
        return ArrayList(result.values)
    }

    /** The issue's articles as stored with it (the text feed's texts in the issue's own language). */
    fun loadArticles(): List<Article> = getArticles()

    /** The ids of the articles from [offset] on, at most [BATCH] of them (one request's worth). */
    fun getArticleIdsFrom(offset: Int): List<String> {
        val articles = getArticles()
        if (offset >= articles.size) return emptyList()
        return articles.subList(offset, minOf(articles.size, offset + BATCH)).mapNotNull { it.id }
    }

    /** The article (or inner article) of id [id], or null when the issue has none. */
    fun findArticle(id: String?): Article? =
        if (id == null) null else getArticles(true).firstOrNull { it.id == id || it.articleId == id }

    /** The article of the layout region [regionId] (its reference in the issue layout). */
    fun findByRegionId(regionId: String?): Article? =
        if (regionId == null) null else getArticles(true).firstOrNull { it.referenceId == regionId }

    /** The page set that holds all of [pageNumbers], or null. */
    fun findPageSet(pageNumbers: Set<Int>?): PageSet? = pageSets.firstOrNull { it.hasPages(pageNumbers) }

    override fun toString(): String =
        "ArticleSource{issue=${libraryItem.getIssue().getId()}, pages=${pages.size}, articles=${getArticles().size}}"

    companion object {

        /** Ids asked of the server in one request. */
        const val BATCH = 40

        /** The source of [item]'s pages and articles, null without an item. */
        @JvmStatic
        fun fromItem(item: MyLibraryItem?): ArticleSource? = item?.let { ArticleSource(it) }

        /** The same as [fromItem], for the thumbnail tasks of an item not yet opened. */
        @JvmStatic
        fun create(item: MyLibraryItem?): ArticleSource? = fromItem(item)

        /** The source of a downloaded issue, for indexing its articles. */
        @JvmStatic
        fun fromIssue(issue: MyLibraryItem): ArticleSource = ArticleSource(issue)
    }
}
