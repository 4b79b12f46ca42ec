package publication

import app.di.ServiceLocator
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.NewspaperFilter
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.ui.PublicationFragment

/**
 * The local store's publications with a publication screen's title ([filter]'s cid), one per
 * service that has it (off the main thread, before SearchCompleteAction). Their services become
 * the candidates the screen offers; the app's preferred service, when reachable, is the preferred
 * one. The order's service is the one chosen for this title before ("Order-PreferService-<cid>"),
 * else the preferred one, else the first; the newspaper of that service is selected, with its
 * supplements and parent.
 */
class NewspapersLoadedHandler(private val presenter: PublicationFragment, private val filter: NewspaperFilter) {

    operator fun invoke(newspapers: List<Publication>) {
        val model = presenter.state
        val services = ServiceLocator.getInstance().serviceManager
        val byService = LinkedHashMap<Service, Publication>()
        for (newspaper in newspapers) {
            val service = services.findById(newspaper.serviceId) ?: continue
            if (!byService.containsKey(service)) {
                byService[service] = newspaper
            }
        }
        val candidates = model.mServiceCandidates
        candidates.clear()
        candidates.addAll(byService.keys)
        if (model.mPreferedService == null) {
            val preferred = presenter.serviceReachability.getPreferredService()
            if (preferred != null && byService.containsKey(preferred)) {
                model.mPreferedService = preferred
            }
        }
        val chosenId = presenter.userSettings.preferences.getLong("Order-PreferService-" + filter.cid, -1L)
        val service = candidates.firstOrNull { it.id == chosenId }
            ?: model.mPreferedService
            ?: candidates.firstOrNull()
        val newspaper = if (service != null) byService[service] else null
        model.mSelectedNewspaper = newspaper
        if (newspaper != null) {
            val order = model.mOrderInfo
            order.service = service
            order.cid = newspaper.cid
            model.mParentNewspaper = newspaper.parent ?: newspaper
            model.mSupplements = ArrayList(model.mParentNewspaper.supplements ?: emptyList())
        }
    }
}
