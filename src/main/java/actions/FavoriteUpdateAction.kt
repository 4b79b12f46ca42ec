package actions

import bus.EventBus
import com.evsanor.android.ui.PublicationFragment
import events.FavoriteChangedEvent

/**
 * The server took a publication screen's favourite change ([kind] 2, the only one it is built
 * with): the other screens hear of it (FavoriteChangedEvent with the selected newspaper), then the
 * screen listens for such changes again, which the toggle had stopped.
 */
class FavoriteUpdateAction(private val kind: Int, private val presenter: PublicationFragment) : io.reactivex.functions.Action {
    override fun run() {
        val newspaper = presenter.state.mSelectedNewspaper
        if (newspaper != null) {
            EventBus.shared.post(FavoriteChangedEvent(newspaper))
        }
        presenter.subscribeToFavoriteChanges()
    }
}
