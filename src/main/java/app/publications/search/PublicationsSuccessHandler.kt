/*
 * Success callback that posts a publications result as Success while the request is still current,
 * along with a flag derived from the newspaper count.
 */
package app.publications.search

import com.evsanor.android.publications.model.PublicationsSearchResult
import app.ui2.Resource
import app.ui2.dataOrNull

class PublicationsSuccessHandler(
    private val viewModel: SearchViewModel,
    private val expectedRequest: Resource.Loading<PublicationsSearchResult>?
) : (PublicationsSearchResult) -> Unit {
    override fun invoke(result: PublicationsSearchResult) {
        if (viewModel.results.value == expectedRequest) {
            // The flag is true only for exactly 18 newspapers: 18 gives true, while 17, 19 or a
            // null list give false.
            val newspapers = result.newspapers.dataOrNull() as List<*>?
            val hasMore = newspapers != null && newspapers.size == 18

            viewModel.results.postValue(Resource.Success(result, hasMore))
        }
    }
}
