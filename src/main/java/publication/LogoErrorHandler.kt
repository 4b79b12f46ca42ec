package publication

import com.evsanor.android.ui.PublicationFragment

/**
 * The logo image of a publication screen failed to load: the screen shows the title alone.
 */
class LogoErrorHandler(private val presenter: PublicationFragment, private val title: String) {
    operator fun invoke(error: Throwable) {
        timber.log.Timber.e(error)
        presenter.updateState((presenter.uiState.value as PublicationState).copy(logoUrl = "", title = title))
    }
}
