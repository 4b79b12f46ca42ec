/*
 * RxJava Action that calls buildHubContent to rebuild the hub content whenever it runs.
 */
package app.publications

import io.reactivex.functions.Action

class HubRefreshRunnable(private val viewModel: PublicationsHubViewModel) :
    Action {

    override fun run() {
        viewModel.buildHubContent()
    }
}
