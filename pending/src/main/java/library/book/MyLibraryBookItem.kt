package library.book

import app.dradavo.MyLibraryItem
import books.Book
import books.BookContent
import com.evsanor.android.core.catalog.Publication
import com.google.gson.GsonBuilder

/**
 * Library item of a book. The book is stored as JSON in statusMessage (the additional raw data
 * column of the library table), so the String constructor can rebuild it from a stored row.
 *
 * Its library id (issue code) is "book_id_" + the book's cid, the key the details screen and the
 * book cache look the item up by; its cid is the book's cid, which the books service's library
 * paths use as the book id.
 */
class MyLibraryBookItem : MyLibraryItem {

    /**
     * The stored book; null only when a stored row could not be read. The download service skips
     * book items without it.
     */
    @JvmField
    var bookInfo: Book? = null

    /** The book; setting it (after a fetch) also updates the stored JSON. */
    var book: Book?
        get() = bookInfo
        set(value) {
            bookInfo = value
            statusMessage = if (value != null) GsonBuilder().create().toJson(value) else null
        }

    /**
     * A new item for [book]. [content] is the content to keep in the library: the book's sample
     * marks the item as a sample (badge and restrictions); null or any other content is the
     * full book.
     */
    constructor(book: Book, content: BookContent?) : super() {
        catalogType = Publication.ContentType.Book
        this.book = book
        issueCode = ISSUE_CODE_PREFIX + book.cid
        title = book.title
        isSample = content != null && content == book.sample
        viewMode = 0
    }

    /** Restores the item from its stored JSON; unreadable JSON leaves [book] null. */
    constructor(input: String?) : super() {
        catalogType = Publication.ContentType.Book
        statusMessage = input
        bookInfo = try {
            if (input == null) null else GsonBuilder().create().fromJson(input, Book::class.java)
        } catch (e: RuntimeException) {
            val logger = timber.log.Timber.Forest
            logger.tag("MyLibraryBookItem")
            logger.e(e)
            null
        }
        issueCode = ISSUE_CODE_PREFIX + bookInfo?.cid
        title = bookInfo?.title
        viewMode = 0
    }

    override fun getCid(): String? = bookInfo?.cid

    override fun getIssueCode(): String? = ISSUE_CODE_PREFIX + bookInfo?.cid

    /** Book ids have no issue version; the base class would parse it out of an issue code. */
    override fun getIssueVersion(): Int = 0

    override fun getTitle(): String? = bookInfo?.title

    /** The cover of the book, which the thumbnails load with a width parameter. */
    override fun getPreviewUrl(): String? = bookInfo?.previewUrl

    override fun getCoverUrl(): String? = bookInfo?.previewUrl

    override fun getDisplayName(): String? = bookInfo?.title

    companion object {
        private const val ISSUE_CODE_PREFIX = "book_id_"
    }
}
