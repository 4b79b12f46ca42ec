package app.books

import books.BooksListItem

/** A contributor's row as one of the details' "more books" rows. */
object ContributorItemMapper : io.reactivex.functions.Function<BooksListItem.Author, BooksListItem> {
    override fun apply(author: BooksListItem.Author): BooksListItem = author
}
