/*
 * Suspends while the featured document at pos is fetched and collected, sending an OpenDocument
 * event for each result that holds a value; results whose getOrNull is null are skipped.
 */
package app.publications

import app.flow.Flows

class OpenDocumentCoroutine(private val viewModel: PublicationsHubViewModel, private val pos: Int) {

    suspend fun openDocument() {
        val document = viewModel.featuredContentRepository.getDocument(pos)
        Flows.collectEach(document) { r ->
            r.getOrNull()?.let { doc ->
                viewModel.sendEvent(PublicationsHubViewModel.HubEvent.OpenDocument(doc))
            }
        }
    }
}
