/*
 * On each refresh event, starts a books repository load and returns its result.
 */
package app.publications

import events.RefreshEvent

internal class RefreshBooksAction(private val viewModel: PublicationsHubViewModel) : (RefreshEvent) -> Any? {
    override fun invoke(e: RefreshEvent): Any? {
        return viewModel.booksRepository.load()
    }
}
