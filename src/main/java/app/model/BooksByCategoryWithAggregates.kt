package app.model

import books.Book
import books.BookCategory

/**
 * The books catalog grouped by category: the first books of each category, in the service's
 * order, with the catalog's [aggregates] (null when the reply had none).
 */
data class BooksByCategoryWithAggregates(
    val categories: List<CategoryBooks>,
    val aggregates: Aggregates?,
) {
    /** The first [books] of one [category], which holds [count] books in all. */
    data class CategoryBooks(
        val category: BookCategory,
        val books: List<Book>,
        val count: Int,
    )
}
