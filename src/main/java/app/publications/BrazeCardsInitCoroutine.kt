/*
 * Collects the hub's content-card flow and stores each emitted list in brazeBanners. invoke
 * suspends for as long as the flow keeps emitting.
 */
package app.publications

import kotlinx.coroutines.flow.FlowCollector

class BrazeCardsInitCoroutine(private val viewModel: PublicationsHubViewModel) {
    suspend operator fun invoke() {
        viewModel.brazeRepository.contentCards.collect(BrazeCardsCollector(viewModel))
    }

    class BrazeCardsCollector(private val viewModel: PublicationsHubViewModel) : FlowCollector<List<Any?>> {
        override suspend fun emit(value: List<Any?>) {
            viewModel.brazeBanners = value
            // An empty list is still stored, but it does not rebuild the hub.
            if (value.isNotEmpty()) {
                viewModel.buildHubContent()
            }
        }
    }
}
