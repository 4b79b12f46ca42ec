package app.books

import books.BooksListItem

/**
 * The "more books" of the details, in this order: recommendations, the book's sections, its
 * contributors; rows without books are left out.
 */
object MoreBooksCombiner :
    io.reactivex.functions.Function3<List<BooksListItem>, List<BooksListItem>, List<BooksListItem>, List<BooksListItem>> {
    override fun apply(
        recommended: List<BooksListItem>,
        sections: List<BooksListItem>,
        contributors: List<BooksListItem>
    ): List<BooksListItem> = (recommended + sections + contributors).filter { it.books.isNotEmpty() }
}
