package cobranding

import app.cobranding.CoBrandingConfigurationItem
import app.cobranding.entity.CoBrandingEntity
import app.mirovik.MirovikController
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The co-branding the catalog screens show: that of the mirovik (sponsored hotspot) the device
 * stands in, read from [repository] while [mirovikController] reports one with active access.
 */
class GetCoBrandingUseCases(
    private val repository: CoBrandingRecommendationRepository,
    private val mirovikController: MirovikController
) {

    /** Emits the co-branding once, if there is one; a failed request is logged and emits nothing. */
    fun fetch(): Flow<CoBrandingEntity> = flow {
        val entity = runCatching { repository.getCoBranding() }
            .onFailure { timber.log.Timber.e(it) }
            .getOrNull()
        entity?.let { emit(it) }
    }

    /** Emits the result once: the co-branding, null outside a mirovik, or the failure. */
    fun execute(): Flow<Result<CoBrandingEntity?>> = flow {
        emit(runCatching { repository.getCoBranding() })
    }

    /** The co-branding as the screens show it; null when there is none or it cannot be read. */
    suspend fun getCoBranding(): CoBrandingConfigurationItem? {
        if (!mirovikController.settings.isActive()) return null
        val entity = runCatching { repository.getCoBranding() }
            .onFailure { timber.log.Timber.e(it) }
            .getOrNull() ?: return null
        return CoBrandingConfigurationItem(
            entity.serviceIds ?: emptyList(),
            entity.color,
            entity.title,
            entity.logoUrl,
            entity.link
        )
    }
}
