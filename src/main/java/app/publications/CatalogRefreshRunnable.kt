package app.publications

internal class CatalogRefreshRunnable(
    private val viewModel: PublicationViewModel,
    private val contentId: String,
) : kv.a_2 {
    /**
     * Runs loadFavoriteStatus for the captured contentId each time it is invoked.
     */
    override fun run() {
        viewModel.loadFavoriteStatus(contentId)
    }
}
