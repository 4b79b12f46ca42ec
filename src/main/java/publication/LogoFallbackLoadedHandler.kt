package publication

import com.evsanor.android.ui.PublicationFragment

/**
 * The logo asked from the service (the title had no logo metadata) arrived: the screen shows it,
 * with the title.
 */
class LogoFallbackLoadedHandler(private val presenter: PublicationFragment, private val title: String) {
    operator fun invoke(url: Any?) {
        presenter.updateState(
            (presenter.uiState.value as PublicationState).copy(logoUrl = url?.toString() ?: "", title = title)
        )
    }
}
