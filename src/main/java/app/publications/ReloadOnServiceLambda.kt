/*
 * Reloads the owner's books repository on each item event and ignores the event itself.
 */
package app.publications

import app.events.ItemEvent

class ReloadOnServiceLambda(private val owner: PublicationsHubViewModel) : (ItemEvent) -> Unit {
    override fun invoke(event: ItemEvent) {
        owner.booksRepository.reload()
    }
}
