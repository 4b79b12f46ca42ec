package app.publications.search2

/**
 * Runs on the main thread once ServiceLoadAction has read the current service's region: a query
 * already typed is searched again, so its publications are shown for that region.
 */
class ServiceLoadedAction(
    private val viewModel: PublicationsSearchViewModel
) : io.reactivex.functions.Action {
    override fun run() {
        val query = viewModel.searchRepository.getQueryText()
        if (query.isNotEmpty()) {
            viewModel.searchRepository.search(query)
        }
    }
}
