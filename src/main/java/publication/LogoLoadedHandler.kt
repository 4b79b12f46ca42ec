package publication

import com.evsanor.android.ui.PublicationFragment

/**
 * The logo image of a publication screen arrived: the screen shows it, with the title.
 */
class LogoLoadedHandler(private val presenter: PublicationFragment, private val title: String) {
    operator fun invoke(url: Any?) {
        presenter.updateState(
            (presenter.uiState.value as PublicationState).copy(logoUrl = url?.toString() ?: "", title = title)
        )
    }
}
