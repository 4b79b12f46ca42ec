/*
 * Turns a trial result into an OpenFreeTrial hub event that carries its eligibility and premium
 * flags.
 */
package app.publications

import billing.trial.TrialResult

internal class SetPairAction(private val viewModel: PublicationsHubViewModel) : (TrialResult) -> Unit {
    override fun invoke(result: TrialResult) {
        viewModel.handleEvent(PublicationsHubViewModel.HubEvent.OpenFreeTrial(
            result.isEligible, result.isPremium)
        )
    }
}
