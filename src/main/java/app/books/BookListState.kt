package app.books

import books.Book
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * A books list as far as it is loaded: its [items], how many books the whole list holds and the
 * filter the list was opened with, one kind for each way the list is narrowed (a filter, a
 * grouping, a subscription). A next page is added to the books already shown.
 */
sealed interface BookListState {
    val items: List<Book>

    data class Filtered(val filter: NewspaperFilter, val books: List<Book>, val totalCount: Int, val initialFilter: NewspaperFilter) : BookListState {
        override val items: List<Book> get() = books
    }

    data class Grouped(val filter: NewspaperFilter, val books: List<Book>, val totalCount: Int, val initialFilter: NewspaperFilter) : BookListState {
        override val items: List<Book> get() = books
    }

    data class Subscription(val filter: NewspaperFilter, val books: List<Book>, val totalCount: Int, val initialFilter: NewspaperFilter) : BookListState {
        override val items: List<Book> get() = books
    }
}
