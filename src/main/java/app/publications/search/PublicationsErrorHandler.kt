/*
 * Error callback for a publications search: while the view model still holds the search's starting
 * Loading value, it posts that value turned into an error with an empty message. The throwable is
 * ignored.
 */
package app.publications.search

import com.evsanor.android.publications.model.PublicationsSearchResult
import app.ui2.Resource

class PublicationsErrorHandler(
    private val viewModel: PublicationsSearchViewModel,
    private val expectedRequest: Resource.Loading<PublicationsSearchResult>
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (viewModel.publicationsResult.value == expectedRequest) {
            with(viewModel.publicationsResult) {
                postValue(value?.let { Resource.toError(it, "", true) })
            }
        }
    }
}
