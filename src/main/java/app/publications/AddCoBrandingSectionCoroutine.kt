/*
 * Loads co-branding into the publications hub view model and rebuilds the hub content each time a
 * new value arrives. Each fetched entity is mapped to a configuration item, with null service ids
 * read as an empty list. Each result is stored on the main thread before buildHubContent runs, so
 * the rebuild sees the new value.
 */
package app.publications

import app.cobranding.entity.CoBrandingEntity
import app.cobranding.CoBrandingConfigurationItem
import app.flows.mapToResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.withContext

private suspend fun PublicationsHubViewModel.addCoBrandingSection() {
    val coBrandingFlow =
        this.coBrandingUseCases.fetch()
            .mapToResult { coBrandingEntity: CoBrandingEntity ->
                CoBrandingConfigurationItem(
                    coBrandingEntity.serviceIds ?: emptyList(),
                    coBrandingEntity.color,
                    coBrandingEntity.title,
                    coBrandingEntity.logoUrl,
                    coBrandingEntity.link
                )
            }
    // collectLatest cancels an unfinished main-thread update once a newer result is emitted.
    coBrandingFlow.collectLatest { result ->
        withContext(Dispatchers.Main) {
            this@addCoBrandingSection.coBrandingResult = result
            this@addCoBrandingSection.buildHubContent()
        }
    }
}
