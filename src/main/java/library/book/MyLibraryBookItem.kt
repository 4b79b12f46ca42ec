package library.book

import books.Book
import books.BookContent
import com.evsanor.android.core.catalog.Publication
import com.google.gson.GsonBuilder
import app.dradavo.MyLibraryItem

/**
 * Library item backed by a [Book]. The book is stored as its JSON in statusMessage (the
 * database's additional raw data), so the String constructor can rebuild it. Its issue code is
 * "book_id_" + cid, the id the catalog looks a book's item up by.
 */
class MyLibraryBookItem : MyLibraryItem {
    var book: Book? = null
        set(value) {
            field = value
            statusMessage = GsonBuilder().create().toJson(value)
        }

    /** The content the downloader fetches; a book item without it is not downloaded. */
    @JvmField var bookInfo: BookContent? = null

    constructor(book: Book, bookInfo: BookContent?) : super() {
        catalogType = Publication.ContentType.Book
        this.book = book
        this.bookInfo = bookInfo
        title = book.title
    }

    /** Restores the item from the book's stored JSON; a missing or broken value leaves the empty book. */
    constructor(input: String?) : super() {
        catalogType = Publication.ContentType.Book
        statusMessage = input
        try {
            val restored = if (input == null) null else GsonBuilder().create().fromJson(input, Book::class.java)
            if (restored != null) {
                book = restored
                title = restored.title
            }
        } catch (e: Exception) {
            timber.log.Timber.tag("MyLibraryBookItem")
            timber.log.Timber.e(e)
        }
    }

    /** The book's cid ("" while the book has none). */
    val cid: String
        @JvmName("bookCid") get() = book?.cid ?: ""

    override fun getCid(): String = cid

    override fun getIssueCode(): String = "book_id_$cid"

    override fun getTitle(): String? = book?.title

    override fun getCoverUrl(): String? = book?.previewUrl
}
