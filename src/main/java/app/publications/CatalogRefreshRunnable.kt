/*
 * RxJava Action that reloads the favorite status for its fixed content id when run.
 */
package app.publications

internal class CatalogRefreshRunnable(
    private val viewModel: PublicationViewModel,
    private val contentId: String,
) : io.reactivex.functions.Action {
    override fun run() {
        viewModel.loadFavoriteStatus(contentId)
    }
}
