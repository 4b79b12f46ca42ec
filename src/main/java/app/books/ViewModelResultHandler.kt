/*
 * Receives a Resource and, when its data is a non-null BooksListItemsWithAggregates, runs
 * LoadCoBrandingJob on the IO dispatcher in the view model's scope. A null resource or null data
 * is ignored.
 */
package app.books

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import app.ui2.Resource

internal class ViewModelResultHandler(private val viewModel: BooksHomeViewModel) : (Resource<*>?) -> Unit {

    override fun invoke(resource: Resource<*>?) {
        if (resource != null) {
            // The cast accepts data of this type or null; any other data type throws.
            val booksListItemsWithAggregates = resource.data as BooksHomeViewModel.BooksListItemsWithAggregates?
            if (booksListItemsWithAggregates != null) {
                // viewModelScope cancels the launched job when the view model is cleared.
                viewModel.viewModelScope.launch(kotlinx.coroutines.Dispatchers.IO) {
                    LoadCoBrandingJob(viewModel, booksListItemsWithAggregates)()
                }
            }
        }
    }
}
