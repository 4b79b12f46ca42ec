package app.publications.search

import com.evsanor.android.publications.model.PublicationsSearchResult
import app.ui2.Resource

/**
 * Error callback for a SearchViewModel request: it turns the current results value into an error
 * with an empty message, but only while that value still equals the request's starting Loading
 * value.
 */
class PublicationsFailureHandler(
    private val viewModel: SearchViewModel,
    private val expectedRequest: Resource.Loading<PublicationsSearchResult>?
) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        if (viewModel.results.value == expectedRequest) {
            with(viewModel.results) {
                // If both the expected request and the current value are null, the check passes
                // and null is posted again.
                postValue(value?.let { it.toError("", true) })
            }
        }
    }
}
