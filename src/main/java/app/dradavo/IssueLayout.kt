package app.dradavo

import app.pages.Page
import app.pages.PageSet
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import model.Article

/**
 * An issue's page model, loaded from its layout file: the pages in order (numbered from 1), each
 * with its articles, and whether the issue offers the text (smart) view. Readers observe it to
 * hear when it changes (pages or articles added as the download goes on).
 */
class IssueLayout(pages: List<Page>, private val smartSupported: Boolean) {
    private val pages = ArrayList(pages)
    private val changes = PublishSubject.create<IssueLayout>()

    /** The page sets the user saved of this issue's pages (the page reader's bookmarks). */
    private val bookmarks = ArrayList<PageSet>()

    /** The page numbered [number] (from 1), or null when the issue has no such page. */
    fun getPage(number: Int): Page? = pages.firstOrNull { it.number == number } ?: pages.getOrNull(number - 1)

    /**
     * The pages in order. With [loadedOnly], only those that already have their articles, or
     * null when none has.
     */
    fun getPages(loadedOnly: Boolean): List<Page>? {
        if (!loadedOnly) return pages
        val loaded = pages.filter { it.articles.isNotEmpty() }
        return if (loaded.isEmpty()) null else loaded
    }

    /** The article with [id] on any page, or null. */
    fun findArticle(id: String?): Article? {
        if (id == null) return null
        for (page in pages) {
            for (article in page.articles) {
                if (id == article.id) return article
            }
        }
        return null
    }

    fun isSmartSupported(): Boolean = smartSupported

    /** The issue's bookmarks: the saved page sets, each with the collections it is kept in. */
    fun getBookmarks(): List<PageSet> = bookmarks

    /** Replaces the pages (a fresher layout was read) and tells the observers. */
    fun update(newPages: List<Page>) {
        pages.clear()
        pages.addAll(newPages)
        changes.onNext(this)
    }

    /** [callback] gets this layout after each change; dispose to stop. */
    fun observe(callback: Consumer<in IssueLayout>): Disposable = changes.subscribe(callback)
}
