/*
 * Sends each received token to the view model as TokenReceived.
 */
package app.home

internal class HomeFeedTokenHandler(
    val viewModel: HomeViewModel
) : (String) -> Unit {
    override fun invoke(token: String) {
        viewModel.sendEvent(HomeEffect.TokenReceived(token))
    }
}
