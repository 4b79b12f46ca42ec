package app.books

import books.BooksListItem

/** A section's row as one of the details' "more books" rows. */
object SectionItemMapper : io.reactivex.functions.Function<BooksListItem.Section, BooksListItem> {
    override fun apply(section: BooksListItem.Section): BooksListItem = section
}
