package app.books

import app.model.BooksByCategoryWithAggregates
import app.model.BooksListItem
import app.ui2.Resource
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.core.catalog.NewspaperFilter

/**
 * Turns categories into home list items in their original order, dropping categories with no
 * books. For example, 5 categories with 2 empty ones give 3 items. Each item gets an ALL filter
 * scoped to its category id, and the aggregates pass through unchanged.
 */
object BooksByCategoryMapper : (BooksByCategoryWithAggregates) -> Resource<BooksHomeViewModel.BooksListItemsWithAggregates> {
    override fun invoke(booksByCategoryWithAggregates: BooksByCategoryWithAggregates): Resource<BooksHomeViewModel.BooksListItemsWithAggregates> {
        val items = booksByCategoryWithAggregates.categories
            .filter { category ->
                category.books.isNotEmpty()
            }
            .map { category ->
                BooksListItem.CategoryItem(
                    category.category,
                    category.books,
                    category.count,
                    CatalogFilters.create(NewspaperFilter.FilterParams(NewspaperFilter.FilterParams.Type.ALL,
                        category.category.id),
                        1))
            }

        return Resource.Success(BooksHomeViewModel.BooksListItemsWithAggregates(
            list = items,
            aggregates = booksByCategoryWithAggregates.aggregates), false)
    }
}
