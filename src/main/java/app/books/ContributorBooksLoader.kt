package app.books

import books.Book
import books.BooksListItem
import books.Contributor
import io.reactivex.Observable
import io.reactivex.ObservableSource

/**
 * The books of one contributor of [book], as the contributor's row: [ContributorLoader]'s search
 * (a failed one gives the row without books).
 */
class ContributorBooksLoader(
    private val viewModel: BookDetailsViewModel,
    private val book: Book
) : io.reactivex.functions.Function<Contributor, ObservableSource<BooksListItem.Author>> {
    @Suppress("UNCHECKED_CAST")
    override fun apply(contributor: Contributor): ObservableSource<BooksListItem.Author> =
        ContributorLoader(viewModel, book).invoke(contributor) as Observable<BooksListItem.Author>
}
