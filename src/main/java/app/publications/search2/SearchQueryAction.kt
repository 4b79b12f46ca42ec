/*
 * RxJava action that reruns the search with the resolved filter's query, skipping null or empty
 * queries.
 */
package app.publications.search2

class SearchQueryAction(
    private val viewModel: PublicationsSearchViewModel
) : io.reactivex.functions.Action {
    override fun run() {
        val query = viewModel.resolveFilter().query
        if (!query.isNullOrEmpty()) {
            viewModel.searchRepository.search(query)
        }
    }
}
