/*
 * Publishes each received books list item as the view model's current book state.
 */
package app.books

import books.BooksListItem
import app.books.BooksHomeViewModel as BooksListViewModel

class DetailsForwarder(
    private val viewModel: BooksListViewModel
) : (BooksListItem) -> Unit {
    override fun invoke(item: BooksListItem) {
        viewModel.bookState.value = item
    }
}
