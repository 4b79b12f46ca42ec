/*
 * Merges a page of book search results into the hub's sections and publishes the result. Each
 * Books section is rebuilt with a Loader item first when the result has a continuation, then the
 * newly found books, then the SingleBook items the section already held. Every other section is
 * passed through unchanged. The rebuilt list is set on hubContent as a successful resource.
 */
package app.publications

import books.BookSearchResult
import app.ui2.Resource
import com.evsanor.android.core.catalog.CatalogFilters
import com.evsanor.android.publications.model.HubItem
import com.evsanor.android.publications.model.HubItemView

class HubItemsMergeLambda(
    private val viewModel: PublicationsHubViewModel,
    private val hubItems: List<HubItemView<*>>
) : (BookSearchResult) -> Unit {

    override fun invoke(data: BookSearchResult) {
        // The new list has the same size and order as hubItems; only Books entries are replaced.
        val items = ArrayList<HubItemView<*>>(hubItems.size)
        for (currentItem in hubItems) {
            items.add(
                if (currentItem is HubItemView.Books) {
                    // For example, a non-null continuation with 2 new books and 3 existing
                    // SingleBooks gives a Loader plus 5 books; a null continuation gives just the
                    // 5.
                    val continuationItem = if (data.continuation != null) {
                        listOf(HubItem.Loader)
                    } else {
                        emptyList()
                    }
                    val booksData =
                        currentItem.run {
                            // Filters are reset to CatalogFilters.create(), the new continuation
                            // is stored, and standout is kept from the current section;
                            // filterIsInstance drops any earlier Loader.
                            HubItemView.Books(
                                continuationItem +
                                    (data.books.map { HubItem.SingleBook(it) } +
                                        currentItem.items.filterIsInstance<HubItem.SingleBook>()),
                                CatalogFilters.create(),
                                data.continuation,
                                standout
                            )
                        }
                    booksData
                } else {
                    currentItem
                }
            )
        }

        viewModel.hubContent.value = Resource.Success(items, false)
    }
}
