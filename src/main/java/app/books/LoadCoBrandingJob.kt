/*
 * Appends a co-branding entry to an already loaded books list and republishes the list. invoke
 * collects the co-branding use case's flow, and for each emitted result it builds a
 * CoBrandingUpdate that writes a new Success state to the view model.
 */
package app.books

import app.ui2.Resource
import books.BooksListItem
import app.cobranding.entity.CoBrandingEntity
import app.cobranding.CoBrandingConfigurationItem
import flowutil.collectWith
import app.books.BooksHomeViewModel as BooksListViewModel

class LoadCoBrandingJob(
    private val viewModel: BooksListViewModel,
    private val state: BooksListViewModel.BooksListItemsWithAggregates
) {

    suspend operator fun invoke() {
        viewModel.coBrandingUseCases.execute().collectWith { coBranding ->
            CoBrandingUpdate(
                viewModel,
                state
            )(coBranding)
        }
    }

    private class CoBrandingUpdate(
        private val viewModel: BooksListViewModel,
        private val state: BooksListViewModel.BooksListItemsWithAggregates
    ) {
        suspend operator fun invoke(coBranding: Result<CoBrandingEntity?>) {
            // A failed result or a null entity gives no extra item, so the list is republished
            // unchanged; missing sponsors become an empty list.
            val booksListItems = coBranding.getOrNull()?.let {
                listOf(
                    BooksListItem.CoBranding(
                        CoBrandingConfigurationItem(
                            it.sponsors ?: emptyList(),
                            it.id,
                            it.name,
                            it.logoUrl,
                            it.miroVikText
                        )
                    )
                )
            } ?: emptyList()

            // Each emission appends to the captured state, not to the last published one. A 3-item
            // list therefore becomes 4 items after every successful emission, never 5.
            viewModel.booksListState.value =
                Resource.Success(
                    BooksListViewModel.BooksListItemsWithAggregates(
                        state.list + booksListItems,
                        state.aggregates
                    ),
                    false
                )
        }
    }
}
