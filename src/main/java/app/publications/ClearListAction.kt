/*
 * On each login request event, clears the books repository before rebuilding the hub content.
 */
package app.publications

import app.events.LoginRequestEvent

internal class ClearListAction(private val viewModel: PublicationsHubViewModel) : (LoginRequestEvent?) -> Unit {
    override fun invoke(event: LoginRequestEvent?) {
        viewModel.booksRepository.clear()
        viewModel.buildHubContent()
    }
}
