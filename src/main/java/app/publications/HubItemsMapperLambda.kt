package app.publications

import androidx.lifecycle.MutableLiveData
import app.ui2.Resource
import com.evsanor.android.core.catalog.Publication
import io.reactivex.functions.Consumer

/**
 * Each state of the hub list's publications load becomes the list's search result in [target]:
 * the publications as hub rows under the list's filter (no facets), loading and errors kept as
 * such with the rows shown so far.
 */
class HubItemsMapperLambda(
    private val viewModel: PublicationsHubViewModel2,
    private val target: MutableLiveData<Resource<SearchResultVM>>,
) : Consumer<Resource<List<Publication>>> {
    override fun accept(result: Resource<List<Publication>>) {
        val previous = target.value?.data
        target.value = when (result) {
            is Resource.Success -> Resource.Success(page(result), result.stale)
            is Resource.Loading -> Resource.Loading(previous, result.stale)
            is Resource.Error -> Resource.Error(result.message, result.retryable, previous, result.stale)
            is Resource.Empty -> Resource.Empty(result.stale)
        }
    }

    private fun page(result: Resource<List<Publication>>) = SearchResultVM(
        viewModel.searchRepository.filter,
        viewModel.toHubItems(result),
        emptyList(),
        emptyList(),
        emptyList(),
    )
}
