package app.books

import books.Book
import books.BookSection
import books.BooksListItem
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * The books of one section [book] is listed in (at most 20, without the book itself when it is
 * the only one), as that section's row. A failed request gives the row without books.
 */
class SectionBooksLoader(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : io.reactivex.functions.Function<BookSection, ObservableSource<BooksListItem.Section>> {
    override fun apply(section: BookSection): ObservableSource<BooksListItem.Section> {
        val filter = section.filter
        return BookDetailsViewModel.mapWithBook(viewModel.booksRepository.search(null, 20, filter), book)
            .map { BooksListItem.Section(filter, section.name, it.books) }
            .onErrorReturnItem(BooksListItem.Section(filter, section.name, emptyList()))
            .toObservable()
    }
}
