/*
 * Rx Action that sets isFeaturedLoading to false through setValue, so it must run on the main
 * thread.
 */
package app.publications

import io.reactivex.functions.Action

internal class HideLoadingRunnable(private val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        owner.isFeaturedLoading.setValue(false)
    }
}
