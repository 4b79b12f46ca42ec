/*
 * On an error, still opens the product productId with the flag false, then logs the throwable.
 */
package app.publications

internal class ReportErrorAction(private val viewModel: PublicationsHubViewModel, private val productId: String?) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) {
        viewModel.handleEvent(PublicationsHubViewModel.HubEvent.OpenProduct(productId, false))
        timber.log.Timber.e(e)
    }
}
