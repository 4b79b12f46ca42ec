package app.books

import books.BooksListItem
import app.books.BooksHomeViewModel as BooksListViewModel

class DetailsForwarder(
    private val viewModel: BooksListViewModel
) : (BooksListItem) -> Unit {
    override fun invoke(p1: BooksListItem) {
        // tryEmit never suspends; if the flow cannot take the item right away, it is dropped.
        viewModel.bookState.value = p1
    }
}
