package app.publications

import app.events.ItemEvent

class ResourceUpdatedLambda(private val owner: PublicationsHubViewModel) : (ItemEvent) -> Unit {
    override fun invoke(p1: ItemEvent) {
        val logger = w10.a_2.a
        logger.n("BOOK")
        logger.f("ResourceUrlUpdated | subscribe")
        // Books are cleared before the rebuild, so the rebuild runs without previously held books.
        owner.booksRepository.clear()
        owner.buildHubContent()
    }
}
