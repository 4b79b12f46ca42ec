package books

import app.model.Aggregates

/**
 * One page of a books search or of a books list (featured, new releases, just added, a category,
 * an author, a series).
 *
 * [continuation] is the cursor of the next page, null on the last one; [title] is the title the
 * service gives the list, [query] the text the page was searched with, and [totalCount] the
 * number of books the whole list holds. A page the service could not give, or that was not asked
 * for, is `BookSearchResult(null, null, null)`: no books, no next page.
 */
data class BookSearchResult(
    val books: List<Book>,
    val continuation: String?,
    val title: String?,
    val query: String?,
    val totalCount: Int,
) {
    constructor(books: List<Book>?, continuation: String?, title: String?) :
        this(books ?: emptyList(), continuation, title, null, books?.size ?: 0)

    /** A page with no title: [books] and the cursor of the next page (the featured books). */
    constructor(books: List<Book>?, continuation: String?) : this(books, continuation, null)

    /** The paging facts of this page: how many books the whole list holds. */
    val pagination: Pagination
        get() = Pagination(totalCount)

    data class Pagination(val totalCount: Int?)

    /** The cursor of the next page under the name the list items use. */
    val cursor: String?
        get() = continuation

    /** The cursor of the next page under the name the hub's book search reads. */
    val nextPageToken: String?
        get() = continuation

    /** The books of this page when the page is a list of recently added or released books. */
    val recentBooks: List<Book>?
        get() = books

    fun books(): List<Book> = books

    /** The books found (the search screen's name for them). */
    val items: List<Book>
        get() = books

    fun title(): String? = title

    /** What the whole search found books in (the reply's "facets"), when the reply sent it. */
    var facets: Facets? = null

    /** The languages and categories of a search's books, offered as filters. */
    data class Facets(val summary: Aggregates?)
}
