package app.pages

import app.dradavo.MyLibraryItem

/**
 * The pages an issue's activation answer lists (DocumentInfo/Pages), gathered while it is parsed:
 * [PageStartListener] adds each <Page>, [PagesEndListener] stores them when the list ends. [pages]
 * stays null until the list has ended.
 */
class PagesCollector {

    /** The issue the pages belong to (the article source's item). */
    @JvmField var item: MyLibraryItem? = null

    private val pending = ArrayList<Page>()

    /** The pages of the ended list, in order; null while it is still being read. */
    @JvmField var pages: List<Page>? = null

    fun add(page: Page) {
        pending.add(page)
    }

    fun count(): Int = pending.size

    /** Ends the list: the gathered pages become [pages]. */
    fun finish(): List<Page> {
        val result = ArrayList(pending)
        pages = result
        return result
    }
}
