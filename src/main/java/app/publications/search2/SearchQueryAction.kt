package app.publications.search2

class SearchQueryAction(
    private val viewModel: PublicationsSearchViewModel
) : kv.a_2 {
    override fun run() {
        val query = viewModel.resolveFilter().query
        // A null or empty query never reaches the repository.
        if (!query.isNullOrEmpty()) {
            viewModel.searchRepository.search(query)
        }
    }
}
