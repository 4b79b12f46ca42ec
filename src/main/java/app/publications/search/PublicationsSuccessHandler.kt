package app.publications.search

import com.evsanor.android.publications.model.PublicationsSearchResult
import app.ui2.Resource
import app.ui2.dataOrNull

class PublicationsSuccessHandler(
    private val viewModel: PublicationsSearchViewModel,
    private val expectedRequest: Resource.Loading<PublicationsSearchResult>
) : (PublicationsSearchResult) -> Unit {
    override fun invoke(result: PublicationsSearchResult) {
        // Results from a request that is no longer current are dropped.
        if (viewModel.publicationsResult.value == expectedRequest) {
            val newspapers = result.newspapers.dataOrNull() as List<*>?
            val hasMore = newspapers != null && newspapers.size == 18

            viewModel.publicationsResult.postValue(Resource.Success(result, hasMore))
        }
    }
}
