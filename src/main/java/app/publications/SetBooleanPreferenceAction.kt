/*
 * Opens the product productId, passing the emitted flag, which must not be null.
 */
package app.publications

internal class SetBooleanPreferenceAction(private val viewModel: PublicationsHubViewModel, private val productId: String?) : (Boolean?) -> Unit {
    override fun invoke(b: Boolean?) {
        viewModel.handleEvent(PublicationsHubViewModel.HubEvent.OpenProduct(productId, b!!))
    }
}
