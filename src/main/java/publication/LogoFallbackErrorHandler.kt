package publication

import com.evsanor.android.ui.PublicationFragment

/**
 * The logo asked from the service failed: the screen shows the title alone.
 */
class LogoFallbackErrorHandler(private val presenter: PublicationFragment, private val title: String) {
    operator fun invoke(error: Throwable) {
        timber.log.Timber.e(error)
        presenter.updateState((presenter.uiState.value as PublicationState).copy(logoUrl = "", title = title))
    }
}
