package app.publications

import io.reactivex.functions.Action as a_2

internal class ClearFlagRunnable(private val owner: PublicationsHubViewModel) : a_2 {
    override fun run() {
        // Sets the owner's feature flag to false each time this runs.
        owner.featureFlags.setFlag(false)
    }
}
