/*
 * Sends the feature flags' lastStatus to the hub as a MirovikStatusChanged event and ignores the
 * argument.
 */
package app.publications

class LastStatusLambda(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        viewModel.handleEvent(PublicationsHubViewModel.HubEvent.MirovikStatusChanged(
            viewModel.featureFlags.lastStatus
        ))
    }
}
