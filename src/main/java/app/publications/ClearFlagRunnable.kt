/*
 * Rx Action that, when run, sets the owner's feature flag to false.
 */
package app.publications

import io.reactivex.functions.Action

internal class ClearFlagRunnable(private val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        owner.featureFlags.setFlag(false)
    }
}
