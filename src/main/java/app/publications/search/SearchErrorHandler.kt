/*
 * Error callback for an issues load: it replaces issuesResult with an error carrying the
 * throwable's message, or an empty one when the message is null, then forwards the new value.
 */
package app.publications.search

import app.publications.StateForwarder
import app.catalog2.Issue
import app.ui2.Resource

class SearchErrorHandler(
    private val viewModel: SearchViewModel,
    onResult: StateForwarder
) : (Throwable) -> Unit {
    private val onResult: (Resource<List<Issue>>) -> Unit = onResult

    override fun invoke(e: Throwable) {
        with(viewModel) {
            with(issuesResult) {
                // Inside this block, this is the old issuesResult. Unlike the other handlers,
                // there is no check against a starting request, so it always overwrites.
                viewModel.issuesResult = Resource.toError(this, e.message.orEmpty(), false)
            }

            onResult(issuesResult)
        }

    }

}
