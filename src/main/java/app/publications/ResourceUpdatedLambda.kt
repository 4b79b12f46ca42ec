package app.publications

import app.events.ItemEvent

class ResourceUpdatedLambda(private val owner: PublicationsHubViewModel) : (ItemEvent) -> Unit {
    override fun invoke(p1: ItemEvent) {
        val logger = timber.log.Timber.Forest
        logger.tag("BOOK")
        logger.i("ResourceUrlUpdated | subscribe")
        // Books are cleared before the rebuild, so the rebuild runs without previously held books.
        owner.booksRepository.clear()
        owner.buildHubContent()
    }
}
