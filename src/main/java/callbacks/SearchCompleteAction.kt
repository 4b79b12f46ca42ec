package callbacks

import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.ui.PublicationEffect
import com.evsanor.android.ui.PublicationFragment

/**
 * A publication screen's search for its title is done ([kind] 1, the only one it is built with),
 * on the main thread. Without a newspaper found the screen is closed (code 0, as with no
 * services). Otherwise the newspaper's latest issue is selected when none is yet, the screen shows
 * the newspaper, its issue data loads and it listens for favourite changes.
 */
class SearchCompleteAction(private val kind: Int, private val presenter: PublicationFragment) : io.reactivex.functions.Action {
    override fun run() {
        val model = presenter.state
        val newspaper = model.mSelectedNewspaper
        presenter.sendEffect(PublicationEffect.Completed)
        if (newspaper == null) {
            presenter.sendEffect(PublicationEffect.Exit(0))
            return
        }
        val order = model.mOrderInfo
        if (order.selectedDate == null || order.selectedDate.date == null) {
            presenter.setSelectedDate(IssueDateInfo(newspaper))
        } else if (order.service != null) {
            presenter.refreshSubscriptions(null)
        }
        presenter.refreshView()
        presenter.loadAccountStatus()
        presenter.subscribeToFavoriteChanges()
    }
}
