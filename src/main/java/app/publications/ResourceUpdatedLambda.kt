/*
 * Logs the event, clears the books repository, then rebuilds the hub content after the clear.
 */
package app.publications

import app.events.ItemEvent

class ResourceUpdatedLambda(private val owner: PublicationsHubViewModel) : (ItemEvent) -> Unit {
    override fun invoke(event: ItemEvent) {
        timber.log.Timber.tag("BOOK").i("ResourceUrlUpdated | subscribe")
        owner.booksRepository.clear()
        owner.buildHubContent()
    }
}
